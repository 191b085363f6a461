/*
 * Unchecked error signalling a failed resource read, upload or cache step.
 */
package com.zenrivo.easysquare.api.interceptorchain;

class ResourceInterceptorException extends RuntimeException {
    ResourceInterceptorException(String message) {
        super(message);
    }
}

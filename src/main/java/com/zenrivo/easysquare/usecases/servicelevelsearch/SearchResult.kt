/*
 * Pairs a search result's type label with its title.
 */
package com.zenrivo.easysquare.usecases.servicelevelsearch

data class SearchResult(val cType: String, val cTitle: String)

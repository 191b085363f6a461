package com.zenrivo.easysquare;

/**
 * Result callback of the account and resource calls: exactly one of the two methods is called.
 * A class (not an interface) so that Kotlin can subclass it with {@code object : ESQCallback<T>()}.
 */
public abstract class ESQCallback<T> {

    public abstract void onResponse(T data);

    public abstract void onFailure(String errorMessage);
}

/*
 * Plain record holding an id, a base URL and a username.
 */
package com.zenrivo.easysquare.database.data

data class BaseUrlAccountData(
    var id: String,
    var baseurl: String,
    var username: String
)

/*
 * Chooses how feed item ads register their views and open details.
 */
package com.torlenix.mediation.demo.scene

enum class FeedItemRegisterMode {
    ITEM_AND_DETAIL,
    DETAIL_ONLY,
    ITEM_SELF_WINDOW
}

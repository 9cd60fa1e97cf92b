/*
 * Each field starts at Loading, then settles on Ready or Unavailable.
 */
package com.torlenix.demo.oaid

/** OAID 字段读取状态（Demo 展示用）。 */
internal sealed interface OaidFieldState {
    data object Loading : OaidFieldState
    data class Ready(val value: String) : OaidFieldState
    data object Unavailable : OaidFieldState
}

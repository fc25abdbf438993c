/*
 * Enumerates two data identifiers, ID_APP and ID_AD_NEW, with no extra fields.
 */
package com.fennovel.xsbrowser.utils.send.id

enum class SendDataID {
    ID_APP,
    ID_AD_NEW
}

/*
 * Holds two fixed activity request codes for picking and capturing files, each also returned by a
 * getter.
 */
package app.api

object RequestCodes {

    val FILE_PICK_CODE = 0x1007
    val FILE_CAPTURE_CODE = 0x1011

    public fun getFilePickCode(): Int {
        return FILE_PICK_CODE
    }

    public fun getFileCaptureCode(): Int {
        return FILE_CAPTURE_CODE
    }
}

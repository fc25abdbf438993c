/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.bytedance.sdk.dp.dpsdk_lite;

public final class R$integer {}

/*
 * Declares R$color as an empty final class with no members.
 */
package com.dorromex.novel;

public final class R$color {}

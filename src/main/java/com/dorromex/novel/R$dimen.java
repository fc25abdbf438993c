/*
 * Declares R$dimen as an empty final class with no members.
 */
package com.dorromex.novel;

public final class R$dimen {}

package app.misc

/**
 * Declares no members; being internal, it is invisible outside this module.
 */
internal class Placeholder

/*
 * Declares a package-private subclass with an empty body, so all its behaviour comes from
 * ParseErrorCodes.
 */
package unnamed;

class DefaultRules extends ParseErrorCodes {
}

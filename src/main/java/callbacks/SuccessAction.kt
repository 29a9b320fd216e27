/*
 * Names a function type from one nullable value to another.
 */
package callbacks

typealias SuccessAction = (Any?) -> Any?

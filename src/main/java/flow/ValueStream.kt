/*
 * Short aliases for kotlinx flows and collectors of nullable values.
 */
package flow

typealias ValueStream = kotlinx.coroutines.flow.Flow<Any?>
typealias ValueCollector = kotlinx.coroutines.flow.FlowCollector<Any?>

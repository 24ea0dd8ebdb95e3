/*
 * Resolves an A/B test's current state, typed by the test's state class.
 */
package ru.cyvatix.abtests

interface AbTestRepository {
    fun <S : AbTest.AbState> getTestState(test: AbTest<S>): S
}

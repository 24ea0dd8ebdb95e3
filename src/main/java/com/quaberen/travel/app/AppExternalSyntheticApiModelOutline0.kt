/*
 * Declares an empty class with no members, state or behaviour.
 */
package com.quaberen.travel.app

class AppExternalSyntheticApiModelOutline0

package ru.cyvatix.core.remoteconfig

import javax.inject.Qualifier

/** Marks the Firebase-backed remote config and what is built on it. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Firebase

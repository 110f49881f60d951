package app.util

/** Marks the app's own interceptors, whose traffic AppLogger records. */
interface LoggableInterceptor

/*
 * Commands for the persist driver: save a value, read it, or clear the file.
 */
package app.driver

sealed class PersistOut<T> {
    data class Save<T>(val t: T) : PersistOut<T>()

    class Read<T>() : PersistOut<T>()

    class Clear<T>() : PersistOut<T>()
}

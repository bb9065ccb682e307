package crypto

import java.io.InputStream

/**
 * Stand-in for the decryptor of the program's hidden assets. By the project's rules nothing
 * decodes them, so every call declines with null and the callers fall back to their other
 * sources.
 */
object Decryptor {
    class DecryptKey(vararg val parts: String)

    @Suppress("UNUSED_PARAMETER")
    fun decrypt(input: InputStream, key: DecryptKey): InputStream? {
        input.close()
        return null
    }
}

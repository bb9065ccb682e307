/*
 * Keeps a session's token, sid, account and creation time on top of CredentialsDbo's username and
 * password, and converts it to a TorrovoSession. SessionSerializer moves it into and out of a
 * six-element structure. serialize hands off to companion write, which runs CredentialsDbo.write
 * and then writes elements 2 to 5. deserialize reads elements by index, collects the indices it
 * saw in a bit mask and passes both to the mask constructor, which puts a default in every field
 * not seen. Element index i, mask bit 1 shl i and descriptor entry i must correspond in all three
 * places.
 */
@file:OptIn(InternalSerializationApi::class)

package app.dbo2

import com.selnolix.model.subscriptions.TorrovoSession
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import java.util.concurrent.TimeUnit

@Serializable(with = Session.SessionSerializer::class)
class Session : CredentialsDbo {

    var token: String = ""

    var sid: String = ""

    var account: AccountDbo = AccountDbo.default

    /**
     * -1 marks an unset creation time; deserialize also maps a missing element to -1, not to the 0
     * its local starts at.
     */
    var creationTime: Long = -1L

    constructor() : super()

    // Used by the serializer: each bit of seen1 marks a field that was present in the input
    constructor(
        seen1: Int,
        username: String,
        password: String,
        token: String,
        sid: String,
        account: AccountDbo,
        creationTime: Long,
    ) : super(seen1, username, password) {
        // Bit 4 gates element 2 (token); bits 1 and 2 go to the super constructor along with
        // username and password. Example: seen1 = 12 (4 or 8) keeps token and sid and resets
        // account and creationTime to their defaults, even if values were passed for them.
        this.token = if (0 != seen1 and 4) token else ""
        this.sid = if (0 != seen1 and 8) sid else ""
        this.account = if (0 != seen1 and 16) account else AccountDbo.default
        this.creationTime = if (0 != seen1 and 32) creationTime else -1L
    }


    /**
     * sid becomes sessionId and the account is converted through AccountDbo.toAccount;
     * creationTime is not carried over.
     */
    fun toTorrovoSession(): TorrovoSession = TorrovoSession(
        sessionId = sid,
        username = username,
        password = password,
        token = token,
        account = account.toAccount()
    )

    /**
     * True only when sid is non-empty and the superclass isValid check passes; && skips isValid
     * entirely when sid is empty.
     */
    fun isSessionActive(): Boolean {
        return sid.isNotEmpty() && isValid()
    }

    /**
     * Empties only sid and leaves token and account as they are, so isSessionActive returns false
     * afterwards.
     */
    fun clearSid() {
        sid = ""
    }


    companion object {
        /**
         * One shared instance built with the no-arg constructor; default returns this same object
         * on every access, so setting its fields changes what every caller sees.
         */
        private val instance = Session()
        val default get() = instance
        /**
         * Four hours in milliseconds: 4 × 3,600,000 = 14,400,000.
         */
        val sessionLifetime = TimeUnit.HOURS.toMillis(4)

        // Writes a field only when it differs from its default or the format asks for defaults
        @JvmStatic
        fun write(self: Session, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // The superclass writer runs first with the same descriptor; this method writes only
            // indices 2 to 5, which must match the token, sid, account and creationTime entries
            // below.
            CredentialsDbo.write(self, output, serialDesc)

            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.token != "") {
                output.encodeStringElement(serialDesc, 2, self.token)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.sid != "") {
                output.encodeStringElement(serialDesc, 3, self.sid)
            }

            // The account is compared with the shared AccountDbo.default, so an account equal to
            // it is left out and decodes back as AccountDbo.default.
            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.account != AccountDbo.default) {
                output.encodeSerializableElement(serialDesc, 4, AccountDbo.serializer(), self.account)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.creationTime != -1L) {
                output.encodeLongElement(serialDesc, 5, self.creationTime)
            }
        }
    }

    internal object SessionSerializer : GeneratedSerializer<Session> {

        /**
         * The serial name differs from the class name; element names and order fix the encoded
         * keys and indices, so renaming or reordering them stops data written earlier from
         * matching.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.selnolix.model.core.SessionDbo") {
                    element("username", String.serializer().descriptor, isOptional = true)
                    element("password", String.serializer().descriptor, isOptional = true)
                    element("token", String.serializer().descriptor, isOptional = true)
                    element("sid", String.serializer().descriptor, isOptional = true)
                    element("account", AccountDbo.serializer().descriptor, isOptional = true)
                    element("creationTime", Long.serializer().descriptor, isOptional = true)
                }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer(),
            AccountDbo.serializer(),
            Long.serializer()
        )

        /**
         * write must run between beginStructure and endStructure on the same descriptor.
         */
        override fun serialize(encoder: Encoder, value: Session) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): Session {
            var mask = 0
            val descriptor = descriptor
            val composite = decoder.beginStructure(descriptor)
            var decoded0: String? = null
            var decoded1: String? = null
            var decoded2: String? = null
            var decoded3: String? = null
            var decoded4: AccountDbo? = null
            var decoded5 = 0L
            // When the format guarantees every element in index order, each one is read once
            // without asking for indices, and the mask ends at 63 (all six bits).
            if (composite.decodeSequentially()) {
                decoded0 = composite.decodeStringElement(descriptor, 0)
                mask = mask or 1
                decoded1 = composite.decodeStringElement(descriptor, 1)
                mask = mask or 2
                decoded2 = composite.decodeStringElement(descriptor, 2)
                mask = mask or 4
                decoded3 = composite.decodeStringElement(descriptor, 3)
                mask = mask or 8
                decoded4 =
                    composite.decodeSerializableElement(descriptor, 4, AccountDbo.serializer())
                mask = mask or 16
                decoded5 = composite.decodeLongElement(descriptor, 5)
                mask = mask or 32
            } else {
                var elementIdx = 0
                var cond = true
                // Otherwise indices are read until -1 (done); elements may come in any order or be
                // absent, and a repeated index overwrites the earlier value.
                while (cond) {
                    elementIdx = composite.decodeElementIndex(descriptor)
                    when (elementIdx) {
                        -1 -> cond = false
                        0 -> {
                            decoded0 = composite.decodeStringElement(descriptor, 0)
                            mask = mask or 1
                        }
                        1 -> {
                            decoded1 = composite.decodeStringElement(descriptor, 1)
                            mask = mask or 2
                        }
                        2 -> {
                            decoded2 = composite.decodeStringElement(descriptor, 2)
                            mask = mask or 4
                        }
                        3 -> {
                            decoded3 = composite.decodeStringElement(descriptor, 3)
                            mask = mask or 8
                        }
                        // Passes the account decoded earlier, if there is one, as the old value
                        // when index 4 appears again.
                        4 -> {
                            decoded4 =
                                composite.decodeSerializableElement(descriptor, 4, AccountDbo.serializer(), decoded4)
                            mask = mask or 16
                        }
                        5 -> {
                            decoded5 = composite.decodeLongElement(descriptor, 5)
                            mask = mask or 32
                        }
                        else -> throw SerializationException("Unknown field $elementIdx")
                    }
                }
            }

            composite.endStructure(descriptor)
            // The elvis defaults only satisfy the non-null parameters; the mask decides which
            // values the constructor keeps. Example: input with just sid gives mask 8, so token is
            // "", account is AccountDbo.default and creationTime is -1, although decoded5 holds 0.
            val result =  Session(
                mask,
                decoded0 ?: "",
                decoded1 ?: "",
                decoded2 ?: "",
                decoded3 ?: "",
                decoded4 ?: AccountDbo.default,
                decoded5
            )

            return result
        }
    }



}

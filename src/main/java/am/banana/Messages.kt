package am.banana

/** A message of the app's message bus, as the application reads it. */
interface BaseMessage {
    fun id(): Int
    fun data(): Any?
}

/** A message of the app's message bus, as a screen reads it. */
interface MessageEvent {
    fun what(): Int
    fun payload(): Any?
}

class AppMessage(private val id: Int, private val data: Any?) : BaseMessage, MessageEvent {
    override fun id() = id
    override fun data() = data
    override fun what() = id
    override fun payload() = data
}

/** An ad event: which event (R.id.msg_ad_*) and the placement's scene name. */
class AdEvent(private val id: Int, val sceneName: String) {
    fun id() = id
}

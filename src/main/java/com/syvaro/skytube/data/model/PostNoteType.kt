package com.syvaro.skytube.data.model

/**
 * <div>
 *      1. This class is used to define the type of a [PostNote] object.
 * <div>
 */
enum class PostNoteType(val type: Int) {

    /**
     * The type of message received by receiver.
     */
    TYPE_RECEIVED(0),

    /**
     * The type of message sent by sender
     */
    TYPE_SENT(1);

    companion object {

        /**
         * A null type or any unknown type falls back to TYPE_SENT. For example, both fromType(5)
         * and fromType(null) return TYPE_SENT.
         */
        fun fromType(type: Int?): PostNoteType = when (type) {
            PostNoteType.TYPE_RECEIVED.type -> PostNoteType.TYPE_RECEIVED
            PostNoteType.TYPE_SENT.type -> PostNoteType.TYPE_SENT
            else -> PostNoteType.TYPE_SENT
        }
    }
}

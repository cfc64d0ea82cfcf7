// Stand-in for the events server: records each batch it is sent.
package transport

class EventBackend {

    val received = mutableListOf<Triple<TransportTarget, List<String>, Int>>()

    fun send(target: TransportTarget, events: List<String>, attempt: Int) {
        received.add(Triple(target, events, attempt))
    }
}

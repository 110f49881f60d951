// Stand-in for Okio's Buffer and BufferedSource under short names: wraps okio (each `raw`).
package i

import okio.Buffer
import okio.BufferedSource

class c_2(val raw: Buffer = Buffer()) {
    fun W() = raw.readByteArray()
    fun clone() = c_2(raw.clone())
}

class e_2(val raw: BufferedSource) {
    fun request(n: Long) = raw.request(n)
    fun g() = c_2(raw.buffer)
}

/*
 * Encrypts every outgoing request body and decrypts successful response bodies, using
 * AES/CBC/PKCS5Padding with Base64 without line breaks in both directions. intercept gives
 * encryptRequest and decryptResponse one timestamp-based trackId, so the logged request and
 * response pair up. If either step throws, the untouched request or response is used instead, and
 * the log is flushed after each exchange.
 */
package app.net.http.interceptor

import android.util.Base64
import android.util.Log
import app.util.AppLogger
import app.util.LoggableInterceptor
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

class EncryptInterceptor : Interceptor,LoggableInterceptor{
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Two requests started in the same millisecond share an id.
        val trackId = "req_" + System.currentTimeMillis()
        var request = chain.request()

        try {
            request = encryptRequest(trackId, request)
        } catch (t: Throwable) {
        }
        var response = chain.proceed(request)

        try {
            response = decryptResponse(trackId, response)
        } catch (t: Throwable) {
        }
        AppLogger.flush()
        return response
    }

    private fun encryptRequest(trackId: String, request: Request): Request {
        var newRequest: Request = request
        val oldRequestBody = request.body

        // Requests without a body pass through unchanged.
        if (oldRequestBody != null) {
            val buffer = Buffer()
            oldRequestBody.writeTo(buffer)
            var bytes: ByteArray? = buffer.readByteArray()

            AppLogger.logRequest(trackId,bytes!!,"url:"+request.url+",requestBody:")

            val ivParameterSpec = IvParameterSpec("YOUR_AES_KEY_16B".toByteArray())
            val skeySpec = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
            // The cipher output is Base64-encoded so the body stays text; for example, a 100-byte
            // body pads to 112 bytes of ciphertext, which becomes 152 Base64 characters.
            bytes = Base64.encode(cipher.doFinal(bytes), Base64.NO_WRAP)

            val requestBody = bytes.toRequestBody(oldRequestBody.contentType())

            // The rebuilt request is always a POST with the original content type, whatever its
            // method was.
            newRequest = request.newBuilder()
                .post(requestBody)
                .build()
        }

        return newRequest
    }

    private fun decryptResponse(trackId: String, response: Response): Response {
        var newResponse: Response = response

        // Error responses keep their body as it is and are only logged.
        if (response.isSuccessful) {
            val responseBody = response.body
            val source = responseBody?.source()
            // This buffers the whole body; reading a clone leaves the original buffer unread.
            source?.request(Long.MAX_VALUE) // Buffer the entire body.

            val buffer = source?.buffer

            val mediaType = responseBody?.contentType()
            // Base64 decoding comes first, reversing the encoding applied to requests, and
            // decryption follows.
            var bytes = Base64.decode(buffer?.clone()?.readByteArray(), Base64.NO_WRAP)

            val ivParameterSpec = IvParameterSpec("YOUR_AES_KEY_16B".toByteArray())
            val skeySpec = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)

            bytes = cipher.doFinal(bytes)


            // The plaintext replaces the body under the server's original media type.
            val newResponseBody = bytes.toResponseBody(mediaType)
            AppLogger.logResponse(trackId, bytes!!)

            newResponse = response.newBuilder()
                .body(newResponseBody)
                .build()
        } else {
            AppLogger.logError(trackId, "not success")
        }
        Log.d("kanyun","response:"+newResponse)

        return newResponse
    }
}

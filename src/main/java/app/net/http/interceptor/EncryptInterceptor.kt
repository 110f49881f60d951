package app.net.http.interceptor

import android.util.Base64
import android.util.Log
import app.util.AppLogger
import app.util.LoggableInterceptor
import h.b0
import h.c0
import h.d0
import h.e0
import h.w
import java.io.IOException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class EncryptInterceptor : w,LoggableInterceptor{
    @Throws(IOException::class)
    override fun a(chain: w.a_2): d0 {
        val trackId = "req_" + System.currentTimeMillis()
        var request = chain.T()

        try {
            request = encryptRequest(trackId, request)
        } catch (t: Throwable) {
        }
        var response = chain.g(request)

        try {
            response = decryptResponse(trackId, response)
        } catch (t: Throwable) {
        }
        AppLogger.flush()
        return response
    }

    private fun encryptRequest(trackId: String, request: b0): b0 {
        var newRequest: b0 = request
        val oldRequestBody = request.a()

        if (oldRequestBody != null) {
            val buffer: i.c_2 = i.c_2()
            oldRequestBody.h(buffer)
            var bytes: ByteArray? = buffer.W()

            AppLogger.logRequest(trackId,bytes!!,"url:"+request.k()+",requestBody:")

            val ivParameterSpec = IvParameterSpec("YOUR_AES_KEY_16B".toByteArray())
            val skeySpec = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
            bytes = Base64.encode(cipher.doFinal(bytes), Base64.NO_WRAP)

            val requestBody = c0.f(oldRequestBody.b(), bytes)

            newRequest = request.h()
                .l(requestBody)
                .b()
        }

        return newRequest
    }

    private fun decryptResponse(trackId: String, response: d0): d0 {
        var newResponse: d0 = response

        val code = response.M()
        if (code) {
            val responseBody = response.a()
            val source: i.e_2? = responseBody?.L()
            source?.request(Long.MAX_VALUE) // Buffer the entire body.

            val buffer: i.c_2? = source?.g()
            var bytes: ByteArray? = null

            val mediaType = responseBody?.q()
            bytes = Base64.decode(buffer?.clone()?.W(), Base64.NO_WRAP)

            val ivParameterSpec = IvParameterSpec("YOUR_AES_KEY_16B".toByteArray())
            val skeySpec = SecretKeySpec("YOUR_AES_KEY_16B".toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec)

            bytes = cipher.doFinal(bytes)


            val newResponseBody = e0.J(mediaType,bytes)
            AppLogger.logResponse(trackId, bytes!!)

            newResponse = response.Q()
                .b(newResponseBody)
                .c()
        } else {
            AppLogger.logError(trackId, "not success")
        }
        Log.d("kanyun","response:"+newResponse)

        return newResponse
    }
}

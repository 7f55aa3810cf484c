/*
 * Builds a shared OkHttp client and Gson instance lazily and offers string helpers for signing,
 * encoding and cleaning request data. The first read of kClient builds the client once, wiring in
 * getSSLSocketFactory, whose trust manager defers to the platform's default checks, plus
 * HostnameVerifierImpl. xorCode chains httpCode2 (URL-encode, unescape, XOR, hex) with an
 * uppercase md5 tail. The remaining helpers are independent.
 */
package app.http.ext

import com.google.gson.Gson
import java.math.BigInteger
import java.net.URLEncoder
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.pow
import okhttp3.OkHttpClient

object  OkExt {

    private var client: OkHttpClient? = null
    private var mGson: Gson? = null

    /**
     * Built on first read and reused afterwards. If TLS setup throws, the error is swallowed and
     * the client keeps OkHttp's own TLS defaults. Every timeout is 5 seconds and failed
     * connections are not retried.
     */
    val kClient: OkHttpClient
        get() {
            if (client == null) {
                synchronized(OkExt::class) {
                    val builder = OkHttpClient.Builder()
                    try {
                        builder.sslSocketFactory(getSSLSocketFactory())
                        builder.hostnameVerifier(HostnameVerifierImpl)
                    } catch (e: Exception) {
                    }

                    builder.retryOnConnectionFailure(false)
                    builder.readTimeout(5, TimeUnit.SECONDS)
                    builder.connectTimeout(5, TimeUnit.SECONDS)
                    builder.writeTimeout(5, TimeUnit.SECONDS)
                    client = builder.build()
                }
            }
            return client!!
        }

    /**
     * Created on first read and shared by all later callers.
     */
    val kGson: Gson
        get() {
            return if (mGson != null) {
                mGson!!
            } else synchronized(OkExt::class) {
                mGson = Gson()
                mGson!!
            }
        }


    /**
     * MD5加密
     */
    fun md5(v:String):String{
        // The digest is read as a positive number, so leading zero bytes vanish from the hex;
        // padStart restores the full 32 digits.
        return BigInteger(1, MessageDigest.getInstance("MD5")
            .digest(v.toByteArray())).toString(16).padStart(32, '0')
    }

    /**
     * 判断二进制是否1
     */
    fun fetchReqFlag(value: Int, index: Int): Boolean {
        // Tests bit index-1, counting from 1, for non-negative values. For value=5 (binary 101)
        // and index=3: 5 % 8 = 5, and 5 / 4 = 1.25, so the result is true. With index=2: 5 % 4 =
        // 1, and 1 / 2 = 0.5, so the result is false.
        return value % 2.0.pow(index.toDouble()) / 2.0.pow((index - 1).toDouble()) >= 1
    }


    /**
     * aescode
     */
    fun aesCode(d:String,k:String):String{
        return "AEX${AesUtils.enCrypt(d,k)}"
    }

    /**
     * xorcode
     */
    fun xorCode(code:String,key:String):String{
        // The output is the prefix, the variable-length hex from httpCode2, and then exactly 32
        // uppercase md5 digits.
        return "DEX${httpCode2(code,key)}${md5("$code&encode=$key").uppercase()}"
    }

    /**
     * 将URL编码后的字符逐个与密码的所有字符异或，输出大写十六进制
     */
    fun httpCode2(code: String, key: String): String {
        val r = StringBuilder()
        // Encoding and then unescaping turns each UTF-8 byte into one char from 0 to 255, so
        // non-ASCII text is XORed byte by byte.
        val codeChars = unescape(URLEncoder.encode(code, "UTF-8").replace("+", "%20")).toCharArray()
        val keyChars = key.toCharArray()
        for (ii in codeChars) {
            var y = ii.code
            // XOR with every key char is the same as XOR with all of them combined. Repeated key
            // chars cancel out, and an empty key leaves the value unchanged.
            for (j in keyChars.indices) {
                y = y xor keyChars[j].code
            }
            // No zero padding is added. For example, 'a' (0x61) with key "b" (0x62) gives 0x03,
            // which is written as just "3".
            r.append(Integer.toHexString(y))
        }
        return r.toString().uppercase(Locale.getDefault())
    }

    /**
     * 解码 %XX 和 %uXXXX 转义序列
     */
    fun unescape(src: String): String {
        val tmp = StringBuffer()
        tmp.ensureCapacity(src.length)
        var lastPos = 0
        var pos = 0
        var ch: Char
        // Copies the plain text between '%' signs as it is. "%uXXXX" consumes six chars and "%XX"
        // consumes three, so "a%41b" becomes "aAb".
        while (lastPos < src.length) {
            pos = src.indexOf("%", lastPos)
            if (pos == lastPos) {
                if (src[pos + 1] == 'u') {
                    ch = src.substring(pos + 2, pos + 6).toInt(16).toChar()
                    tmp.append(ch)
                    lastPos = pos + 6
                } else {
                    ch = src.substring(pos + 1, pos + 3).toInt(16).toChar()
                    tmp.append(ch)
                    lastPos = pos + 3
                }
            } else {
                if (pos == -1) {
                    tmp.append(src.substring(lastPos))
                    lastPos = src.length
                } else {
                    tmp.append(src.substring(lastPos, pos))
                    lastPos = pos
                }
            }
        }
        return tmp.toString()
    }

    fun getSSLSocketFactory(): SSLSocketFactory {
        try {
            val sc = SSLContext.getInstance("SSL")
            // Null key managers mean no client certificate is configured. Any failure is rethrown
            // unchecked.
            sc.init(null, getTrustManager(), SecureRandom())
            return sc.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    fun getTrustManager(): Array<TrustManager> {
        return arrayOf(TrustManagerImpl())
    }


    /**
     * 按分号拆分并追加到 urls
     */
    fun w2(v: String, urls: MutableList<String>) {
        try {
            // Splitting "" would produce one empty string, so empty input adds nothing. Empty
            // segments are kept, so "a;;b" adds "a", "", "b".
            if (v.isNotEmpty()) {
                val values: List<String> =
                    v.split(";")
                for (url in values) {
                    urls.add(url)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 还原部分HTML实体
     */
    fun u2(data: String?): String {
        if (data.isNullOrEmpty()) {
            return ""
        }
        // "&amp;" is replaced after the others, so "&amp;gt;" becomes "&gt;" rather than ">".
        // "&&quot;" and "&#039;" are deleted, not converted.
        return data
            .replace("&gt;", ">")
            .replace("&lt;", "<")
            .replace("&&quot;", "")
            .replace("&#039;", "")
            .replace("&amp;", "&")
            .replace("\\\\u0026amp;", "&")
    }

}

internal class TrustManagerImpl : X509TrustManager {
    // 使用系统默认的证书校验
    private val delegate: X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        delegate.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        delegate.checkServerTrusted(chain, authType)
    }
    override fun getAcceptedIssuers(): Array<X509Certificate> {
        return delegate.acceptedIssuers
    }
}

internal object HostnameVerifierImpl : HostnameVerifier {
    override fun verify(hostname: String, session: SSLSession): Boolean {
        // The default verifier is looked up again on every call.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}

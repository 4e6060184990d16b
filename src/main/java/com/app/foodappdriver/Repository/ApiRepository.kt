package com.app.foodappdriver.Repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.app.foodappdriver.Utilities.Network.InputForAPI
import com.google.gson.Gson
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The one HTTP call path of the app: posts the request's JSON body with its headers on a
 * background thread and posts the answer, parsed into [type], to the returned LiveData.
 * A failed call becomes an answer with error true and the failure's message.
 */
open class ApiRepository {

    fun <T> post(input: InputForAPI, type: Class<T>): LiveData<T> {
        val data = MutableLiveData<T>()
        executor.execute { data.postValue(Gson().fromJson(call(input), type)) }
        return data
    }

    private fun call(input: InputForAPI): String = try {
        val connection = URL(input.url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        input.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
        connection.outputStream.use { it.write(input.jsonObject.toString().toByteArray()) }
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        stream.bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        val message = e.message ?: e.toString()
        JSONObject().put("error", true).put("errorMessage", message).put("message", message).toString()
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
    }
}

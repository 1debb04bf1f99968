package com.wellaria.remote.serialization

import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.wellaria.base.city.Translation

/**
 * Reads a [Translation] that the server sends as an object of names by language, e.g.
 * `{"en":"India","hi":"भारत"}`, picking the one for [locale] ("en_hk" looks for "en_hk", then
 * "en"), else English, else the first. A plain string is taken as it is. Writes a plain string.
 */
class LocaleNamingAdapter(private val locale: String) : TypeAdapter<Translation>() {

    private val language = locale.substringBefore('_').substringBefore('-')

    /** Registers this adapter for [Translation] on [builder]. */
    fun register(builder: GsonBuilder): GsonBuilder =
        builder.registerTypeAdapter(Translation::class.java, this)

    override fun read(reader: JsonReader): Translation? = when (reader.peek()) {
        JsonToken.NULL -> reader.nextNull().let { null }
        JsonToken.BEGIN_OBJECT -> {
            val names = LinkedHashMap<String, String>()
            reader.beginObject()
            while (reader.hasNext()) {
                val key = reader.nextName().lowercase()
                if (reader.peek() == JsonToken.NULL) reader.nextNull() else names[key] = reader.nextString()
            }
            reader.endObject()
            Translation(pick(names))
        }
        else -> Translation(reader.nextString())
    }

    override fun write(writer: JsonWriter, value: Translation?) {
        if (value == null) writer.nullValue() else writer.value(value.value)
    }

    private fun pick(names: Map<String, String>): String =
        names[locale] ?: names[language] ?: names[DEFAULT_LANGUAGE] ?: names.values.firstOrNull() ?: ""

    companion object {
        private const val DEFAULT_LANGUAGE = "en"
    }
}

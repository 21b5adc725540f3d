/*
 * Serializes a value into a JSON request body. The value is written through the Gson type adapter
 * and a UTF-8 writer into an in-memory Okio buffer. The buffered bytes are then wrapped as a
 * RequestBody whose media type is application/json with UTF-8.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter
{
	private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
	private final TypeAdapter<T> adapter;
	private final Gson gson;

	GsonRequestBodyConverter(Gson gson1, TypeAdapter<T> typeadapter)
	{
		gson = gson1;
		adapter = typeadapter;
	}

	@Override
	public final Object convert(Object obj)
			throws IOException
	{
		Buffer buffer = new Buffer();
		OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8_CHARSET);
		JsonWriter jsonWriter = gson.newJsonWriter(writer);
		adapter.write(jsonWriter, (T)obj);
		// Closing the JsonWriter flushes the OutputStreamWriter's buffered characters into the
		// buffer; without it, readByteString could miss the tail of the JSON.
		jsonWriter.close();
		return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
	}
}

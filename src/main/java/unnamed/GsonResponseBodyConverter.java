/*
 * Parses a response body into T by reading its character stream with a Gson JsonReader and the
 * type adapter the factory resolved for the target type.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T>
		implements Converter
{
	private final TypeAdapter<T> adapter;
	private final Gson gson;

	@Override
	public final Object convert(Object obj)
			throws IOException
	{
		return readBody((ResponseBody)obj);
	}

	GsonResponseBodyConverter(Gson gson1, TypeAdapter<T> typeadapter)
	{
		gson = gson1;
		adapter = typeadapter;
	}

	private T readBody(ResponseBody responseBody)
			throws IOException
	{
		JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
		try
		{
			return adapter.read(jsonReader);
		}finally
		{
			// The body is closed in finally, so its stream is released even when the adapter
			// throws on malformed JSON.
			responseBody.close();
		}
	}
}

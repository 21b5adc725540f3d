package unnamed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A {@linkplain Converter.Factory converter} which uses Gson to
 * serialize instances of class T to JSON (and back).
 *
 * <p> Because Gson is so flexible in the types it supports, this converter
 * assumes that it can handle all types. If you are mixing JSON serialization with something else
 * (such as protocol buffers), you must {@linkplain retrofit2.Retrofit.Builder#addConverterFactory(retrofit2.Converter.Factory) add this
 * instance},
 * last(于此处理) to allow the other converters a chance to see their types.
 * 指定的特殊类型用其他的Factory创建
 */
public final class GsonConverterFactory extends Converter.Factory{
	private final Gson gson;

	/**
	 * Uses a default Gson, shared by every converter this factory creates.
	 */
	public static GsonConverterFactory create(){
		Gson gson = new Gson();
		return new GsonConverterFactory(gson);
	}
	private GsonConverterFactory(Gson gson){
		this.gson = gson;
	}
	/** 确定是否可以处理给定类型。如果返回转换器实例的非{@code null}，则指示可以。*/
	//响应结果的处理
	@Override
	public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit){
		// Never returns null, so Retrofit never consults a factory added after this one for a
		// response body type.
		TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		//使用GsonResponseBodyConverter解析类，真正的序列化在readBody中
		return new GsonResponseBodyConverter<>(gson, adapter);
	}
	//请求体的处理
	@Override
	public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit)
	{
		// Also never returns null, so this factory claims every request body type as well.
		TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
		//使用GsonRequestBodyConverter 解析类
		return new GsonRequestBodyConverter<>(gson, adapter);
	}
}

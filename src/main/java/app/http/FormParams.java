/*
 * Collects named string fields for one request and turns them into an OkHttp body. Fields are
 * keyed by name, so adding the same key again replaces the field. merge only fills keys that are
 * still absent, which lets a request's own fields override shared defaults. buildBody builds a
 * multipart body when bodyType is 1 and a URL-encoded form otherwise. getFieldValues exposes only
 * the plain string fields, for example for a query string.
 */
package app.http;

import android.text.TextUtils;

import util.HttpUtils;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FormParams {

	public static final MediaType jsonType = MediaType.parse("application/json;charset=utf-8");
	public static final MediaType octetStreamType = MediaType.parse("application/octet-stream");

	// 0: 普通表单, 1: multipart 表单
	private int bodyType = 0;
	Map<String, FormField> fields = new HashMap<>();

	FormParams() {
	}

	FormParams add(String key, String value) {
		if(!TextUtils.isEmpty(key)) {
			// Empty keys are dropped silently, and a null value becomes an empty string.
			value = value == null ? "" : value;
			fields.put(key, new FormField(key, value));
		}
		return this;
	}

	RequestBody buildBody() {
		if(fields.isEmpty()) {
			// With no fields, the body is zero bytes with no media type.
			return FormBody.create(null, new byte[0]);
		}
		MultipartBody.Builder multipartBuilder = null;
		FormBody.Builder builder = null;
		if(bodyType == 1) {
			multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		} else {
			builder = new FormBody.Builder();
		}
		
		if(multipartBuilder!=null){
			Set<String> keys = fields.keySet();
			for(String key:keys){
				final FormField field = fields.get(key);
				// File fields carry their file as the part body, with a type guessed from the file
				// name; other fields become plain text parts.
				if(field.fileUpload) {
					multipartBuilder.addFormDataPart(field.name, field.value, RequestBody.create(field.getMediaType(), field.file));
				} else {
					multipartBuilder.addFormDataPart(field.name, field.value);
				}
			}
			return multipartBuilder.build();
		}else if(bodyType == 1) {
			return RequestBody.create(jsonType, HttpUtils.toJson(fields));
		}else{
		
			Set<String> keys = fields.keySet();
			for(String key:keys){
				final FormField field = fields.get(key);
				// URL-encoded forms cannot carry files, so file fields are left out here.
				if(!field.fileUpload)
					builder.add(field.name, field.value);
			}
			return builder.build();
		}
	}

	public Map<String, FormField> getFields() {
		return fields;
	}

	FormParams merge(FormParams params) {
		if(params == null) {
			return this;
		}
		if(params.fields == null || params.fields.size() <= 0) {
			return this;
		}
		Set<String> keys = params.fields.keySet();
		for(String key:keys) {
			if(!this.fields.containsKey(key)) {
				// The same FormField object is placed in both maps rather than copied.
				this.fields.put(key, params.fields.get(key));
			}
		}
		return this;
	}
	
	Map<String, String> getFieldValues(){
		Map<String, String> map = new HashMap<>();
		Set<String> keys = fields.keySet();
		for(String key : keys) {
			FormField field = fields.get(key);
			if(field != null && !field.fileUpload) {
				map.put(key, field.value);
			}
		}
		return map;
	}

	public static class FormField {
		String name;
		File file;
		boolean fileUpload;
		String value;

		FormField(String name, String value) {
			this.name = name;
			this.value = value;
		}

		public String getName() {
			return name;
		}

		MediaType getMediaType(){
			FileNameMap map = URLConnection.getFileNameMap();
			// '#' is removed before the lookup; when the platform's extension table knows no type,
			// the part falls back to application/octet-stream.
			String contentType = map.getContentTypeFor(file.getName().replace("#", ""));
			if(contentType!=null){
				return MediaType.parse(contentType);
			}
			return FormParams.octetStreamType;
		}

		public String getValue() {
			return value;
		}

		public boolean isFileUpload() {
			return fileUpload;
		}
	}
}

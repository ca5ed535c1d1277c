/*
 * Wraps a response entity so that reading it decompresses gzip. The length is reported as unknown
 * (-1) because the decompressed size cannot be known in advance.
 */
package com.norvarel.jifenqiang.ad;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipEntity extends HttpEntityWrapper
{
	public GzipEntity(HttpEntity entity)
	{
		super(entity);
	}

	@Override
	public final InputStream getContent() throws IOException
	{
		InputStream gzipStream;
		InputStream content = wrappedEntity.getContent();
		gzipStream = new GZIPInputStream(content);
		return gzipStream;
	}

	@Override
	public final long getContentLength()
	{
		return -1L;
	}
}

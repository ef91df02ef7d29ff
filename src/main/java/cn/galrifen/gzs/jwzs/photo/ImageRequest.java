/*
 * Value holding an image path, a target size and the callback to notify. Equality looks only at
 * the path, so the queue and the in-progress list treat any two requests for the same file as one.
 */
package cn.galrifen.gzs.jwzs.photo;

import android.graphics.Point;

public class ImageRequest
{

	private String					path			= "";
	private Point					size			= null;
	private BitmapCallback			callback		= null;

	public ImageRequest (String path, Point size, BitmapCallback callback)
	{
		this.path = path;
		this.size = size;
		this.callback = callback;
	}

	public String getPath ()
	{
		return path;
	}

	public Point getSize ()
	{
		return size;
	}

	public BitmapCallback getCallback ()
	{
		return callback;
	}

	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ImageRequest other = (ImageRequest) obj;
		// Only the path is compared; size and callback are ignored.
		if (!path.equals (other.path))
			return false;
		return true;
	}

	@Override
	public String toString ()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append ("ImageRequest [mPath=").append (path).append (", mSize=").append (size);
		return builder.toString();
	}
}

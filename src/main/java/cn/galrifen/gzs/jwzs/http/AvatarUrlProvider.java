package cn.galrifen.gzs.jwzs.http;

/**
 * An image that ImageLoader2 shows: where it is fetched and the key it is cached under.
 */
public interface AvatarUrlProvider {

	String getUrl();

	String getCacheKey();
}

package loader.uri;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * Loads data for {@link Uri}s pointing into android_asset from an {@link AssetManager}.
 *
 * @param <Data> The type of data that will be obtained (generally either an
 *                {@link java.io.InputStream}
 *               or {@link android.os.ParcelFileDescriptor}).
 */
public class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {
    private static final int PREFIX_LENGTH =
            (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

    private final AssetManager assetManager;
    private final AssetFetcherFactory<Data> fetcherFactory;

    /** Factory for producing fetchers for files on android_asset. */
    public interface AssetFetcherFactory<Data> {
      DataFetcher<Data> create(AssetManager assetManager, String path);
    }

    public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> factory) {
        this.assetManager = assetManager;
        this.fetcherFactory = factory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri model, int width, int height, Options options) {
        // Relies on handles having accepted the Uri; text shorter than the prefix would make
        // substring throw.
        String assetPath = model.toString().substring(PREFIX_LENGTH);
        // The Uri itself is the cache key, so repeated loads of the same asset Uri share one cache
        // entry.
        return new LoadData<>(new ObjectKey(model), fetcherFactory.create(assetManager, assetPath));
    }

    @Override
    public boolean handles(Uri model) {
        // A file Uri with no path segments is refused before get(0) is read.
        return ContentResolver.SCHEME_FILE.equals(model.getScheme())
                && !model.getPathSegments().isEmpty()
                && "android_asset".equals(model.getPathSegments().get(0));
    }

    /**
     * Factory for loading {@link java.io.InputStream}s from
     * {@link Uri}s pointing to images on the
     * assets directory.
     */
    public static class AssetStreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            AssetFetcherFactory<InputStream> {
        private final AssetManager assetManager;

        public AssetStreamFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Passes itself as the fetcher factory, so create below decides which fetcher the
            // loader uses.
            return new AssetUriLoader<InputStream>(assetManager,  this);
        }

        /**
         * Nothing is held that needs releasing.
         */
        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<InputStream> create(AssetManager assetManager, String path) {
            // Fetches the asset as an InputStream opened from the AssetManager.
            return new StreamAssetPathFetcher(assetManager, path);
        }
    }

    /**
     * Factory for loading {@link ParcelFileDescriptor}s from
     * {@link Uri}s pointing to assets.
     */
    public static class AssetParcelFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            AssetFetcherFactory<ParcelFileDescriptor> {
        private final AssetManager assetManager;

        public AssetParcelFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new AssetUriLoader<ParcelFileDescriptor>(assetManager, this);
        }

        @Override
        public void teardown() {
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> create(AssetManager assetManager, String path) {
            // Fetches the asset as a ParcelFileDescriptor instead of a stream.
            return new FileDescriptorAssetPathFetcher(assetManager, path);
        }
    }
}

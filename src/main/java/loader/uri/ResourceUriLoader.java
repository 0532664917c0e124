package loader.uri;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UnitModelLoader;

import java.io.InputStream;

/**
 * A loader that accepts resource ids, converts them to
 * android.resource://[package]/[type]/[resource_name] {@link Uri}s and
 * delegates loading to a wrapped {@link Uri} loader.
 *
 * @param <Data> The type of data that will be obtained for resources represented
 *               by {@link Uri}s (generally either an
 *               {@link java.io.InputStream}
 *               or {@link android.os.ParcelFileDescriptor}).
 */
public class ResourceUriLoader<Data> implements ModelLoader<Integer, Data> {
    /**
     * Used only to look up the package, type and entry names of an id.
     */
    private final Resources resources;
    /**
     * Receives the built Uri and does the actual loading.
     */
    private final ModelLoader<Uri, Data> uriLoader;

    public ResourceUriLoader(Resources resources, ModelLoader<Uri, Data> uriLoader) {
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(Integer model, int width, int height, Options options) {
        Uri uri = toUri(model);

        // An unknown id yields null load data, so no fetch is started for it.
        return uri == null ? null : uriLoader.buildLoadData(uri, width, height, options);
    }

    @Override
    public boolean handles(Integer model) {
        // Accepts every Integer, even ids that do not resolve; buildLoadData deals with those.
        return true;
    }

    private Uri toUri(Integer model) {
        Uri uri = null;
        try {
            uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://"
                    + resources.getResourcePackageName(model)
                    + '/'
                    + resources.getResourceTypeName(model)
                    + '/'
                    + resources.getResourceEntryName(model));
        } catch (Resources.NotFoundException e) {
            // Logs only if the ResourceLoader tag is enabled at WARN level; uri stays null either
            // way.
            if (Log.isLoggable("ResourceLoader", Log.WARN)) {
                Log.w(
                        "ResourceLoader", "Received invalid resource id: " + model, e);
            }
        }
        return uri;
    }

    /**
     * Loads {@link InputStream}s from {@link Uri}s using a wrapped
     * {@link ModelLoader} for {@link Uri}s.
     */
    public static class ResourceStreamFactory implements ModelLoaderFactory<Integer, InputStream> {
        private final Resources resources;

        public ResourceStreamFactory(Resources resources) {
            this.resources = resources;
        }

        @Override public ModelLoader<Integer, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Delegates to whichever Uri-to-InputStream loaders Glide has registered.
            return new ResourceUriLoader<InputStream>(resources, multiFactory.build(Uri.class,
                    InputStream.class));
        }

        /**
         * Nothing is held that needs releasing.
         */
        @Override
        public void teardown() {
        }
    }

    /**
     * Loads {@link ParcelFileDescriptor}s from {@link Uri}s using a wrapped
     * {@link ModelLoaderFactory} for
     * {@link Uri}s.
     */
    public static class ResourceParcelFactory implements ModelLoaderFactory<Integer, ParcelFileDescriptor> {
        private final Resources resources;

        public ResourceParcelFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Same pattern, asking for the Uri loader that produces ParcelFileDescriptors.
            return new ResourceUriLoader<ParcelFileDescriptor>(resources, multiFactory.build(Uri.class,
                    ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Loads {@link android.content.res.AssetFileDescriptor}s from {@link Uri}s using a wrapped
     * {@link ModelLoaderFactory} for
     * {@link Uri}s.
     */
    public static final class ResourceFileDescriptorFactory implements ModelLoaderFactory<Integer,
            AssetFileDescriptor> {
        private final Resources resources;

        public ResourceFileDescriptorFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            // Same pattern, asking for the Uri loader that produces AssetFileDescriptors.
            return new ResourceUriLoader<AssetFileDescriptor>(resources, multiFactory.build(Uri.class,
                    AssetFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }

    /**
     * Loads {@link Uri}s from resource ids.
     */
    public static class ResourceUriFactory implements ModelLoaderFactory<Integer, Uri> {
        private final Resources resources;

        public ResourceUriFactory(Resources resources) {
            this.resources = resources;
        }

        @Override
        public ModelLoader<Integer, Uri> build(MultiModelLoaderFactory multiFactory) {
            // UnitModelLoader returns its model unchanged as the data, so this loader's result is
            // the resource Uri itself.
            return new ResourceUriLoader<Uri>(resources, UnitModelLoader.getInstance());
        }

        @Override
        public void teardown() {
        }
    }
}

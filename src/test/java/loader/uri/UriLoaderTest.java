package loader.uri;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.galvolix.videorotator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import streams.StreamUtils;

@RunWith(RobolectricTestRunner.class)
public class UriLoaderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static byte[] load(DataFetcher<InputStream> fetcher) throws Exception {
        // A one-element array carries the bytes out of the callback, since the anonymous class can
        // only capture effectively final locals.
        byte[][] result = new byte[1][];
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override public void onDataReady(InputStream data) {
                try {
                    result[0] = StreamUtils.readBytes(data);
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }
            @Override public void onLoadFailed(Exception e) { throw new AssertionError(e); }
        });
        // result[0] is read right after loadData returns, so the fetcher must call back before
        // returning; otherwise null comes back and the byte comparison fails.
        fetcher.cleanup();
        return result[0];
    }

    @Test
    public void assetUrisLoadTheAssetsBytes() throws Exception {
        AssetUriLoader<InputStream> loader = new AssetUriLoader<>(app.getAssets(),
                new AssetUriLoader.AssetStreamFactory(app.getAssets()));
        Uri uri = Uri.parse("file:///android_asset/remove_ad.gif");
        // Only the android_asset folder is handled; the same file name under another folder is
        // not.
        assertTrue(loader.handles(uri));
        assertFalse(loader.handles(Uri.parse("file:///sdcard/remove_ad.gif")));

        ModelLoader.LoadData<InputStream> data = loader.buildLoadData(uri, 10, 10, new Options());
        // The regex keeps what follows object= up to the closing brace of the key's toString,
        // which is the model the key was built from.
        assertEquals(uri.toString(), data.sourceKey.toString().replaceAll(".*object=(.*)}", "$1"));
        assertArrayEquals(StreamUtils.readBytes(app.getAssets().open("remove_ad.gif")), load(data.fetcher));
    }

    @Test
    public void resourceIdsBecomeResourceUris() throws Exception {
        Resources resources = app.getResources();
        ResourceUriLoader<InputStream> loader = new ResourceUriLoader<>(resources,
                new UriLoader<>(new UriLoader.StreamFactory(app.getContentResolver())));
        int id = R.drawable.remove_ad_background;

        ModelLoader.LoadData<InputStream> data = loader.buildLoadData(id, 10, 10, new Options());
        // The id is expected to become the package, the resource type and the entry name.
        assertEquals("android.resource://com.galvolix.videorotator/drawable/remove_ad_background",
                data.sourceKey.toString().replaceAll(".*object=(.*)}", "$1"));
        assertArrayEquals(StreamUtils.readBytes(resources.openRawResource(id)), load(data.fetcher));
        // For this id, buildLoadData must return null rather than throw.
        assertNull(loader.buildLoadData(0x7f0fffff, 10, 10, new Options()));
    }
}

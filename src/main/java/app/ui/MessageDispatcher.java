package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public final class MessageDispatcher {
    private static final Map<String, Token> pendingTokens = new HashMap<>();

    /**
     * Runs queued callbacks on the main thread, then drops one reference to the token passed as
     * the message object. This is done in dispatchMessage, since Handler runs a callback there
     * without calling handleMessage.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            Runnable runnable = msg.getCallback();
            if (runnable != null) {
                runnable.run();
                // Callback messages posted here must carry a Token as obj, or this cast fails.
                release((Token) msg.obj);
            } else {
                super.dispatchMessage(msg);
            }
        }
    };

    /**
     * Removing the map entry first keeps a later release from touching it; callbacks are then
     * removed by their token.
     */
    public static void cancel(String key) {
        Token token;
        Map<String, Token> tokens = pendingTokens;
        synchronized (tokens) {
            token = tokens.remove(key);
        }
        if (token == null) {
            return;
        }
        mainHandler.removeCallbacksAndMessages(token);
    }

    private static void release(Token token) {
        Map<String, Token> tokens = pendingTokens;
        synchronized (tokens) {
            // The entry goes only when the count reaches zero.
            int i = token.refCount - 1;
            token.refCount = i;
            if (i == 0) {
                String key = token.key;
                Token prev = tokens.remove(key);
                // If another token replaced this one under the same key, the newer one is put
                // back.
                if (prev != token) {
                    tokens.put(key, prev);
                }
            }
        }
    }

    private static final class Token {
        String key;
        int refCount;
    }
}

package lib.browser.app.settings.hotword;

import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import network.ApiManager;

/**
 * The hot words from the server (GET /browser/v1/hotword), kept in memory. load() fetches them
 * again; the other entries fetch only while nothing is loaded yet. Listeners are told on the main
 * thread.
 */
public class HotWordManager {
    private static volatile HotWordManager instance;
    private List<HotWordBean.Word> words = new ArrayList<>();
    private boolean loaded;
    private boolean loading;
    private OnLoadedListener onLoadedListener;
    private final List<Callback> callbacks = new ArrayList<>();
    private final List<OnHotWordLoadedListener> pending = new ArrayList<>();

    public interface OnLoadedListener {
        void onLoaded();
    }

    public interface Callback {
        void onChanged();
    }

    public interface OnHotWordLoadedListener {
        void onLoaded();
    }

    public static HotWordManager getInstance() {
        if (instance == null) {
            synchronized (HotWordManager.class) {
                if (instance == null) {
                    instance = new HotWordManager();
                }
            }
        }
        return instance;
    }

    public List<HotWordBean.Word> getHotWords() {
        return words;
    }

    public List<HotWordBean.Word> getWords() {
        return words;
    }

    /**
     * The first count words (all of them when there are fewer).
     */
    public List<HotWordBean.Word> getTopWords(int count) {
        return new ArrayList<>(words.subList(0, Math.min(count, words.size())));
    }

    public List<HotWordBean.Word> getHotWords(int count) {
        return getTopWords(count);
    }

    /**
     * One listener; a new one replaces the old. It is told when the words arrive.
     */
    public synchronized void setOnLoadedListener(OnLoadedListener listener) {
        onLoadedListener = listener;
        if (!loaded) fetch();
    }

    /**
     * Told now if the words are here, and again each time they change.
     */
    public synchronized void addCallback(Callback callback) {
        callbacks.add(callback);
        if (loaded) {
            callback.onChanged();
        } else {
            fetch();
        }
    }

    public synchronized void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * Fetches the words again and tells the listener once they are here.
     */
    public synchronized void load(OnHotWordLoadedListener listener) {
        pending.add(listener);
        fetch();
    }

    private void fetch() {
        if (loading) return;
        loading = true;
        ApiManager.getInstance().getApi().fetchHotWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(holder -> {
                    List<HotWordBean.Word> list = holder.data == null ? null : holder.data.getWords();
                    onFetched(list == null ? new ArrayList<>() : list);
                }, throwable -> {
                    synchronized (this) {
                        loading = false;
                    }
                });
    }

    private void onFetched(List<HotWordBean.Word> list) {
        List<OnHotWordLoadedListener> loadListeners;
        synchronized (this) {
            words = list;
            loaded = true;
            loading = false;
            loadListeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (OnHotWordLoadedListener listener : loadListeners) listener.onLoaded();
        if (onLoadedListener != null) onLoadedListener.onLoaded();
        for (Callback callback : new ArrayList<>(callbacks)) callback.onChanged();
    }
}

/*
 * Decides, after each event passed to queue.a, whether to send now, write a message to the cache,
 * or wait. a(q) hands the event on, and b(boolean) asks the inner policy chooser whether a send
 * may start; if so, e() builds a message with a(int...) and runs a new y with it, otherwise b()
 * writes to store once queue.b() passes queueLimit. a(int...) merges bytes read back from
 * h.a(context).f() with the queue contents. The inner class a holds the policy and the settings
 * the int setters change, and can start a delayed send through d(int).
 */
package u.aly;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.ReportPolicy;

import java.util.Iterator;

public final class k implements com.umeng.analytics.onlineconfig.c, p, w {
    private Context context;
    private s queue = null;
    private com.umeng.analytics.h store = null;
    private aa session = null;
    private ak latencyMode = new ak();
    private a policyChooser = null;
    /**
     * Read by f(): -1 defers to AnalyticsConfig.sEncrypt, 1 forces encryption, and any other
     * value, such as 0 or 2, turns it off.
     */
    private int encryptMode;
    /**
     * d() uses a strict greater-than, so 11 triggers a write to store and 10 does not.
     */
    private int queueLimit = 10;

    public k(Context context) {
        this.context = context;
        this.queue = new s(context);
        this.session = new aa(context);
        this.store = com.umeng.analytics.h.a(this.context);
        this.latencyMode.a(this.store.d());
        // Must come after store and session are assigned, because the inner constructor reads
        // k.this.store and its later calls use k.this.session.
        this.policyChooser = new a();
        this.encryptMode = this.store.d(-1);
    }

    /**
     * Without a network this only logs, and only when br.a is set; nothing is written to the cache
     * here.
     */
    @Override
    public void a() {
        if (bq.l(this.context)) {
            e();
            return;
        }
        if (br.a)
            br.c("MobclickAgent", "network is unavailable");
    }

    /**
     * A null event is not queued but still runs the send-or-write decision; only a bl event
     * requests an immediate send.
     */
    @Override
    public void a(q event) {
        if (event != null) {
            this.queue.a(event);
        }
        boolean immediate = false;
        if (event instanceof bl) {
            immediate = true;
        }
        a(immediate);
    }

    /**
     * Queues without running the decision, so nothing is sent or written until a later call.
     */
    @Override
    public void b(q event) {
        this.queue.a(event);
    }

    /**
     * Does nothing when queue.b() is 0. On OutOfMemoryError store.g() runs before the trace is
     * printed; other throwables are only printed.
     */
    @Override
    public void b() {
        if (this.queue.b() > 0)
            try {
                byte[] data = b(a(new int[0]));
                if (data != null)
                    this.store.a(data);
                return;
            } catch (Throwable throwable) {
                if (throwable instanceof OutOfMemoryError)
                    this.store.g();
                if (throwable != null)
                    throwable.printStackTrace();
            }
    }

    @Override
    public void c() {
        a(a(new int[0]));
    }

    /**
     * Sending takes priority; the queue is flushed to the cache only when no send happens and it
     * holds more than queueLimit events.
     */
    private void a(boolean immediate) {
        if (b(immediate)) {
            e();
            return;
        }
        if (d()) {
            b();
            return;
        }
    }

    /**
     * Writes a message whose header carries this latency and the time since session.o(), then
     * hands a callback that calls a() to com.umeng.analytics.f.a along with the latency.
     */
    private void d(int latency)
    {
        bn message = a(new int[]{latency, (int)(System.currentTimeMillis() - this.session.o())});
        a(message);
        com.umeng.analytics.f.a(new com.umeng.analytics.g() {
            @Override
            public void a() {
                k.this.a();
            }
        }
        , latency);
    }

    /**
     * storage.a() runs before storage.b() is attached to the message, and storage.d() runs only
     * after cache.b(encoded), so a serialization failure skips both the cache write and
     * storage.d(). f() chooses c.b over c.a.
     */
    private void a(bn message) {
        if (message != null) {
            d storage = d.a(this.context);
            storage.a();
            message.a(storage.b());
            byte[] data = b(message);
            if (data != null) {
                byte[] encoded = (f() ? c.b(this.context, AnalyticsConfig.getAppkey(this.context), data) : c.a(this.context, AnalyticsConfig.getAppkey(this.context), data)).c();
                com.umeng.analytics.h cache = com.umeng.analytics.h.a(this.context);
                cache.g();
                cache.b(encoded);
                storage.d();
            }
        }
    }

    /**
     * Returns null when the app key is empty, when nothing was parsed and queue.b() is 0, or on
     * any exception, which also runs h.a(context).g(); the result may be replaced by
     * latencyMode.a.
     */
    protected bn a(int... args) {

        bn message = null;
        try {
            if (TextUtils.isEmpty(AnalyticsConfig.getAppkey(this.context))) {
                br.b("MobclickAgent", "Appkey is missing ,Please check AndroidManifest.xml");
                return null;
            }
            byte[] cacheByte = com.umeng.analytics.h.a(this.context).f();
            if (cacheByte == null) {
                message = null;
            }else{
                message = a(cacheByte);
            }
            if (message == null && this.queue.b() == 0)
                return null;
            if (message == null)
                message = new bn();
            this.queue.a(message);
            if (br.a && message.B()) {
                boolean hasPages = false;
                Iterator iterator = message.z().iterator();
                while (iterator.hasNext()) {
                    bl item = (bl) iterator.next();
                    if (item.p() > 0) {
                        hasPages = true;
                    }
                }
                if (!hasPages)
                    br.e("MobclickAgent", "missing Activities or PageViews");
            }
            message = this.latencyMode.a(this.context, message);
            // Only a two-element array adds the header: args[0] is a latency in ms stored as
            // seconds (e.g. 90000 becomes 90), args[1] is the time since session.o().
            if (args != null && args.length == 2)
            {
                aq header = new aq();
                // Integer division truncates, so 1999 becomes 1.
                header.a(new bd(args[0] / 1000, args[1]));
                message.a(header);
            }
        }
        catch (Exception ex)
        {
            br.b("MobclickAgent", "Fail to construct message ...", ex);
            com.umeng.analytics.h.a(this.context).g();
            return null;
        }
        return message;
    }

    /**
     * A null input and a parse exception both give null, which a(int...) treats as no cached
     * message.
     */
    private bn a(byte[] data) {
        bn message = null;
        if (data != null)
            try {
                bn parsed = new bn();
                new ck().a(parsed, data);
                message = parsed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        return message;
    }

    /**
     * Returns null for a null message or when cq throws; the message text is logged only when br.a
     * is set.
     */
    private byte[] b(bn message) {
        byte[] result = null;
        if (message != null) {
            try {
                byte[] serialized = new cq().a(message);
                if (br.a)
                    br.c("MobclickAgent", message.toString());
                result = serialized;
            } catch (Exception e) {
                br.b("MobclickAgent", "Fail to serialize log ...", e);
            }
        }
        return result;
    }

    /**
     * Returns false without a network. Otherwise it returns true when session.f() holds, and skips the
     * policy when debug logging and bq.w are both on.
     */
    private boolean b(boolean immediate) {
        boolean result = true;
        if (!bq.l(this.context)) {
            if (br.a)
                br.c("MobclickAgent", "network is unavailable");
            return false;
        }
        if (this.session.f()) return result;
        if (!br.a || !bq.w(this.context)) {
            // c() refreshes the policy before answering, which can itself start a delayed send
            // through d(int).
            result = this.policyChooser.c().a(immediate);
        }
        return result;
    }

    private boolean d() {
        return this.queue.b() > this.queueLimit;
    }

    /**
     * An am built from session.n() goes to queue.a before any message is built. Every throwable is
     * caught and printed, so nothing propagates to the caller.
     */
    private void e() {
        try {
            if (this.session.f()) {
                am start = new am(this.session.n());
                this.queue.a(start);
            }

            // When store.h() holds, the sender runs without a message built here.
            if (this.store.h()) {
                y sender = new y(this.context, this.session);
                sender.a(this);
                if (this.latencyMode.c()) {
                    sender.b(true);
                }

                sender.a();
            } else {
                bn message = a(new int[0]);
                if (message == null) {
                    br.a("MobclickAgent", "No data to report");
                } else {
                    y sender = new y(this.context, this.session);
                    sender.a(this);
                    if (this.latencyMode.c()) {
                        sender.b(true);
                    }

                    sender.a(message);
                    // Only this branch passes a message and the encryption choice; the store.h()
                    // branch passes neither.
                    sender.a(f());
                    sender.a();
                }
            }
            return;
        } catch (Throwable throwable) {
            if (throwable instanceof OutOfMemoryError) {
            }
            if (throwable != null)
                throwable.printStackTrace();
        }
    }

    private boolean f() {
        boolean encrypt = false;
        switch (this.encryptMode) {
            case -1:
                encrypt = AnalyticsConfig.sEncrypt;
                break;
            case 1:
                encrypt = true;
                break;
            default:
                break;
        }

        return encrypt;
    }

    private void e(int latency) {
        d(latency);
    }

    /**
     * The cast keeps the low 32 bits, so an interval above Integer.MAX_VALUE wraps; 4294967301
     * becomes 5.
     */
    @Override
    public void a(int type, long interval) {
        this.policyChooser.a(type, (int) interval);
    }

    /**
     * Only 0 to 3 are accepted, and the same value goes to latencyMode and the chooser; 4 or -1 is
     * ignored.
     */
    @Override
    public void a(int type) {
        if (type >= 0 && type <= 3) {
            this.latencyMode.a(type);
            this.policyChooser.b(type);
        }
    }

    /**
     * Zero and negative windows are ignored; the chooser caps larger ones, so 2000000 becomes
     * 1800000.
     */
    @Override
    public void b(int window) {
        if (window > 0)
            this.policyChooser.a(window);
    }

    @Override
    public void c(int mode) {
        this.encryptMode = mode;
    }

    /**
     * Picks and caches the report policy. Each setter only sets the flag dirty, and a() runs on
     * every c() call, so a new setting is applied at the next decision.
     */
    public class a {
        private ReportPolicy.g policy;
        private int latencyType;
        /**
         * 16 hours in ms (57600000 / 3600000), compared by b() against the time since session.o().
         */
        private final long maxReportAge = 57600000L;
        /**
         * Cap applied by c(int): 30 minutes in ms.
         */
        private final int maxWindow = 1800000;
        /**
         * One minute, used when neither store.e() nor AnalyticsConfig.sLatentWindow is positive.
         */
        private final int defaultWindow = 60000;
        private int window;
        private int policyType;
        private int interval;
        private boolean dirty;

        /**
         * The window comes from store.e() when positive, else AnalyticsConfig.sLatentWindow, else
         * defaultWindow, each capped; a stored 3600000 gives 1800000. store.c() must return at
         * least two elements.
         */
        public a() {
            this.dirty = false;
            this.latencyType = k.this.store.d();
            int latency = k.this.store.e();
            if (latency > 0)
                this.window = c(latency);
            else if (AnalyticsConfig.sLatentWindow > 0)
                this.window = c(AnalyticsConfig.sLatentWindow);
            else {
                this.window = this.defaultWindow;
            }

            int[] intervals = k.this.store.c();
            this.policyType = intervals[0];
            this.interval = intervals[1];
        }

        /**
         * latencyType above 0 keeps a ReportPolicy.a while its a() is true and rebuilds it
         * otherwise. Zero or below keeps a ReportPolicy.b on the same terms, and otherwise builds
         * a delayed policy when b() holds or the one chosen from policyType and interval.
         */
        protected void a() {
            if (this.latencyType > 0) {
                if (!(this.policy instanceof ReportPolicy.a && this.policy.a())) {
                    this.policy = new ReportPolicy.a(k.this.session, k.this.latencyMode);
                }
            } else if (!(this.policy instanceof ReportPolicy.b && this.policy.a())) {
                if (b()) {
                    String str = c.a(k.this.context);
                    // The delay comes from the window and the value of c.a(context). Building the
                    // policy also schedules a send after that delay.
                    int delay = com.umeng.analytics.b.a(this.window, str);
                    this.policy = new ReportPolicy.b(delay);
                    k.this.e(delay);
                } else {
                    this.policy = b(this.policyType, this.interval);
                }
            }
            this.dirty = false;
        }

        /**
         * Needs store.h() and session.f() both false; then 17 hours since session.o() gives true
         * and exactly 16 gives false.
         */
        protected boolean b() {
            return !k.this.store.h() && !k.this.session.f() && System.currentTimeMillis() - k.this.session.o() > this.maxReportAge;
        }

        public ReportPolicy.g c() {
            a();
            return this.policy;
        }

        /**
         * Types 0, 1, 4, 5 and 6 map to their own classes, while 2, 3 and any other value fall
         * back to ReportPolicy.c. Only type 6 uses interval.
         */
        private ReportPolicy.g b(int type, int interval) {
            ReportPolicy.g result = null;
            switch (type) {
                case 0:
                    result = new ReportPolicy.g();
                    break;
                case 1:
                    result = new ReportPolicy.c();
                    break;
                case 4:
                    result = new ReportPolicy.f(k.this.session);
                    break;
                case 5:
                    result = new ReportPolicy.h(k.this.context);
                    break;
                case 6:
                    result = new ReportPolicy.d(k.this.session, interval);
                    break;
                default:
                    result = new ReportPolicy.c();
            }
            return result;
        }

        /**
         * Values at or below the cap, negatives included, pass unchanged; every caller passes only
         * positive values.
         */
        private int c(int window) {
            return window > this.maxWindow ? this.maxWindow : window;
        }

        protected void d() {
            this.dirty = true;
        }

        public void a(int window) {
            this.window = c(window);
            d();
        }

        public void b(int type) {
            this.latencyType = type;
            d();
        }

        public void a(int type, int interval) {
            this.policyType = type;
            this.interval = interval;
            d();
        }
    }
}

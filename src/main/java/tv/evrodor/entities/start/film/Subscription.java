package tv.evrodor.entities.start.film;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.SubscriptionRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

/**
 * A subscription record stored through Realm and converted to and from JSON objects keyed by
 * numeric field ids. Its public getters go through the realmGet$ accessors, which a Realm proxy
 * subclass can override, so a managed object answers from the database while an unmanaged one
 * returns its own fields. fromJson loops over the object's entries and lets fromJsonField set the
 * matching field, handing unmatched ids to fromJsonField$99. toJson writes the ten fields under
 * their ids, then calls toJsonBody$99 inside the same object.
 */
public class Subscription extends RealmObject implements SubscriptionRealmProxyInterface {
    private String subscriptionId;
    private int expiration;
    private boolean manageable;
    private int period;
    private String price;
    private boolean reccurent;
    private int start;
    private String summary;
    private String title;
    private String type;

    public Subscription() {
        // Only a Realm proxy subclass passes this check and gets its object context injected at
        // construction; a plain new Subscription skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Exposes subscriptionId under the name getId.
     */
    public String getId() {
        return realmGet$subscriptionId();
    }

    public int getExpiration() {
        return realmGet$expiration();
    }

    public boolean getManageable() {
        return realmGet$manageable();
    }

    public int getPeriod() {
        return realmGet$period();
    }

    public String getPrice() {
        return realmGet$price();
    }

    public boolean getReccurent() {
        return realmGet$reccurent();
    }

    public int getStart() {
        return realmGet$start();
    }

    public String getSummary() {
        return realmGet$summary();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getType() {
        return realmGet$type();
    }

    @SuppressWarnings("WeakerAccess")
    public void fromJson(Gson gson, JsonReader in, FieldIdReader optimizedJsonReader) throws IOException {
        // The reader must be at an object start. After the loop, endObject leaves it past the
        // closing brace, so the caller can continue with the next value.
        in.beginObject();
        while (in.hasNext()) {
            fromJsonField(gson, in, optimizedJsonReader.readFieldId(in));
        }
        in.endObject();
    }

    // Field ids: 99 manageable, 129 expiration, 151 title, 172 summary, 177 start,
    // 191 type, 195 price, 205 period, 324 subscriptionId, 344 reccurent
    @SuppressWarnings("unused")
    protected void fromJsonField(
            Gson gson,
            JsonReader in,
            int fieldId) throws IOException {
        // isNull holds true when the next token is anything but JSON null. Each case reads a value
        // on true and consumes the null otherwise.
        boolean isNull = in.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 324:
                if (isNull) {
                    // String fields take a JSON boolean as "true" or "false" and a number as its
                    // text, so a value of 7 under id 324 stores subscriptionId as "7".
                    if (in.peek() == JsonToken.BOOLEAN) {
                        subscriptionId = Boolean.toString(in.nextBoolean());
                    } else {
                        subscriptionId = in.nextString();
                    }
                } else {
                    // JSON null clears a string field, unlike the int and boolean fields, which
                    // keep their previous values.
                    subscriptionId = null;
                    in.nextNull();
                }
                break;
            case 129:
                if (isNull) {
                    try {
                        // nextInt accepts 3600 or "3600" and turns 12.0 into 12. A value of 12.5,
                        // plain text, or a number beyond the int range throws
                        // NumberFormatException, which is rethrown as JsonSyntaxException.
                        expiration = in.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    // A null expiration keeps the prior value, 0 on a fresh object.
                    in.nextNull();
                }
                break;
            case 99:
                if (isNull) {
                    // The Boolean comes from whatever adapter this Gson holds for Boolean and is
                    // then unboxed. JSON null never reaches it because of the check above.
                    manageable = gson.getAdapter(Boolean.class).read(in);
                } else {
                    in.nextNull();
                }
                break;
            case 205:
                if (isNull) {
                    try {
                        period = in.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    in.nextNull();
                }
                break;
            case 195:
                if (isNull) {
                    if (in.peek() == JsonToken.BOOLEAN) {
                        price = Boolean.toString(in.nextBoolean());
                    } else {
                        price = in.nextString();
                    }
                } else {
                    price = null;
                    in.nextNull();
                }
                break;
            case 344:
                if (isNull) {
                    // Read through the same Boolean adapter path as manageable.
                    reccurent = gson.getAdapter(Boolean.class).read(in);
                } else {
                    in.nextNull();
                }
                break;
            case 177:
                if (isNull) {
                    try {
                        start = in.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    in.nextNull();
                }
                break;
            case 172:
                if (isNull) {
                    if (in.peek() == JsonToken.BOOLEAN) {
                        summary = Boolean.toString(in.nextBoolean());
                    } else {
                        summary = in.nextString();
                    }
                }else {
                    summary = null;
                    in.nextNull();
                }
                break;
            case 151:
                if (isNull) {
                    if (in.peek() == JsonToken.BOOLEAN) {
                        title = Boolean.toString(in.nextBoolean());
                    } else {
                        title = in.nextString();
                    }
                }else {
                    title = null;
                    in.nextNull();
                }
                break;
            case 191:
                if (isNull) {
                    if (in.peek() == JsonToken.BOOLEAN) {
                        type = Boolean.toString(in.nextBoolean());
                    } else {
                        type = in.nextString();
                    }
                }else {
                    type = null;
                    in.nextNull();
                }
                break;
            default:
                // Ids not matched above go to fromJsonField$99 with the reader still positioned at
                // their value.
                fromJsonField$99(gson, in, fieldId);
                break;
        }
    }

    /**
     * For an unmanaged object each realmGet$ returns the plain field; the public getters above
     * route through these.
     */
    @Override
    public int realmGet$expiration() {
        return expiration;
    }

    @Override
    public boolean realmGet$manageable() {
        return manageable;
    }

    @Override
    public int realmGet$period() {
        return period;
    }

    @Override
    public String realmGet$price() {
        return price;
    }

    @Override
    public boolean realmGet$reccurent() {
        return reccurent;
    }

    @Override
    public int realmGet$start() {
        return start;
    }

    @Override
    public String realmGet$subscriptionId() {
        return subscriptionId;
    }

    @Override
    public String realmGet$summary() {
        return summary;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    /**
     * Each realmSet$ stores straight into the field; a Realm proxy subclass can override it.
     */
    @Override
    public void realmSet$expiration(int expiration) {
        this.expiration = expiration;
    }

    @Override
    public void realmSet$manageable(boolean manageable) {
        this.manageable = manageable;
    }

    @Override
    public void realmSet$period(int period) {
        this.period = period;
    }

    @Override
    public void realmSet$price(String price) {
        this.price = price;
    }

    @Override
    public void realmSet$reccurent(boolean reccurent) {
        this.reccurent = reccurent;
    }

    @Override
    public void realmSet$start(int start) {
        this.start = start;
    }

    @Override
    public void realmSet$subscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public void realmSet$summary(String summary) {
        this.summary = summary;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @SuppressWarnings("WeakerAccess")
    public void toJson(Gson gson, JsonWriter out, FieldIdWriter optimizedJsonWriter) throws IOException {
        out.beginObject();
        toJsonBody(gson, out, optimizedJsonWriter);
        out.endObject();
    }

    @SuppressWarnings("unused")
    protected void toJsonBody(Gson gson, JsonWriter out, FieldIdWriter optimizedJsonWriter1)
            throws IOException {
        // A String field is never this object, so each reference check passes and every field is written
        if ((Object) this != subscriptionId) {
            // The FieldIdWriter writes the key for id 324, then out.value writes the string, or
            // JSON null when it is null.
            optimizedJsonWriter1.write(out, 324);
            out.value(subscriptionId);
        }
        optimizedJsonWriter1.write(out, 129);
        // Int and boolean fields are primitives and are written every time, even as 0 or false.
        out.value(Integer.valueOf(expiration));
        optimizedJsonWriter1.write(out, 99);
        // manageable is written as a JSON boolean, which fromJsonField reads back through Gson's
        // Boolean adapter.
        out.value(manageable);
        optimizedJsonWriter1.write(out, 205);
        out.value(Integer.valueOf(period));
        if ((Object) this != price) {
            optimizedJsonWriter1.write(out, 195);
            out.value(price);
        }
        optimizedJsonWriter1.write(out, 344);
        out.value(reccurent);
        optimizedJsonWriter1.write(out, 177);
        out.value(Integer.valueOf(start));
        if ((Object) this != summary) {
            optimizedJsonWriter1.write(out, 172);
            out.value(summary);
        }
        if ((Object) this != title) {
            optimizedJsonWriter1.write(out, 151);
            out.value(title);
        }
        if ((Object) this != type) {
            optimizedJsonWriter1.write(out, 191);
            out.value(type);
        }
        // Extra ids come last, after all ten fields of this class.
        toJsonBody$99(gson, out, optimizedJsonWriter1);
    }
}

package com.huawei.hiai.vision.visionkit.barcode;

import com.google.gson.annotations.SerializedName;
import com.huawei.hiai.vision.visionkit.common.CVLog;

import java.util.Arrays;

/**
 * Barcode information
 */
public class Barcode {
    /**
     * Shared log tag. Every nested class logs its clone failures under this one name.
     */
    private static final String TAG = "Barcode";

    /**
     * Unknown type
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * Contact phone number
     */
    public static final int TYPE_PHONE = 1;

    /**
     * Geographic coordinates
     */
    public static final int TYPE_GEO_POINT = 2;

    /**
     * Link
     */
    public static final int TYPE_URL = 3;

    /**
     * Mailbox type
     */
    public static final int TYPE_EMAIL = 4;

    /**
     * Encode contact information
     */
    public static final int TYPE_CONTACT_INFO = 5;

    /**
     * Short message
     */
    public static final int TYPE_SMS = 6;

    /**
     * Calendar event
     */
    public static final int TYPE_CALENDAR_EVENT = 7;

    /**
     * Wifi type
     */
    public static final int TYPE_WIFI = 8;

    /**
     * Text type
     */
    public static final int TYPE_TEXT = 9;

    /**
     * Goods
     */
    public static final int TYPE_PRODUCT = 10;

    /**
     * ISBN code
     */
    public static final int TYPE_ISBN = 11;

    /**
     * All formats
     */
    public static final int ALL_FORMATS = 0;

    /**
     * Aztec
     */
    public static final int AZTEC = 1;

    /**
     * CODE128
     */
    public static final int CODE_128 = 2;

    /**
     * CODE39
     */
    public static final int CODE_39 = 3;

    /**
     * CODE93
     */
    public static final int CODE_93 = 4;

    /**
     * Codabar
     */
    public static final int CODABAR = 5;

    /**
     * Data-matrix
     */
    public static final int DATA_MATRIX = 6;

    /**
     * EAN13
     */
    public static final int EAN_13 = 7;

    /**
     * EAN-8
     */
    public static final int EAN_8 = 8;

    /**
     * ITF
     */
    public static final int ITF = 9;

    /**
     * PDF417
     */
    public static final int PDF417 = 10;

    /**
     * QR Code
     */
    public static final int QR_CODE = 11;

    /**
     * UPC-A
     */
    public static final int UPC_A = 12;

    /**
     * UPC-E
     */
    public static final int UPC_E = 13;

    /**
     * Data type set
     */
    @SerializedName("contentTypes")
    private int[] mContentTypes;

    /**
     * Name information
     */
    @SerializedName("personName")
    private PersonName mPersonName;

    /**
     * Phone details
     */
    @SerializedName("phone")
    private Phone mPhone;

    /**
     * EmailAddress details
     */
    @SerializedName("emailAddress")
    private EmailAddress mEmailAddress;

    /**
     * CalendarDateTime details
     */
    @SerializedName("calendarDateTime")
    private CalendarDateTime mCalendarDateTime;

    /**
     * Address details
     */
    @SerializedName("address")
    private Address mAddress;

    /**
     * GeoPoint details
     */
    @SerializedName("geoPoint")
    private GeoPoint mGeoPoint;

    /**
     * Url details
     */
    @SerializedName("url")
    private Url mUrl;

    /**
     * Email details
     */
    @SerializedName("email")
    private Email mEmail;

    /**
     * ContactInfo details
     */
    @SerializedName("contactInfo")
    private ContactInfo mContactInfo;

    /**
     * Sms details
     */
    @SerializedName("sms")
    private Sms mSms;

    /**
     * CalendarEvent details
     */
    @SerializedName("calendarEvent")
    private CalendarEvent mCalendarEvent;

    /**
     * WiFi details
     */
    @SerializedName("wiFi")
    private WiFi mWiFi;

    /**
     * Text details
     */
    @SerializedName("text")
    private Text mText;

    /**
     * Product details
     */
    @SerializedName("product")
    private Product mProduct;

    /**
     * ISBN details
     */
    @SerializedName("iSBN")
    private ISBN mISBN;

    /**
     * Constructor
     */
    public Barcode() {
    }

    /**
     * Constructor
     *
     * @param types data type set
     */
    public Barcode(int[] types) {
        // Copies the array so later writes to the caller's array do not change the stored content
        // types. A null argument leaves the field null.
        mContentTypes = copyArray(types);
    }

    /**
     * Override toString method, print barcode field information
     *
     * @return barcode string
     */
    @Override
    public String toString() {
        // Arrays.toString prints "null" for an unset content type array, and string concatenation
        // prints "null" for each unset detail object, so this method never throws on missing
        // fields.
        return "Barcode{"
                + "mContentTypes=" + Arrays.toString(mContentTypes)
                + ", mPersonName=" + mPersonName
                + ", mPhone=" + mPhone
                + ", mEmailAddress=" + mEmailAddress
                + ", mCalendarDateTime=" + mCalendarDateTime
                + ", mAddress=" + mAddress
                + ", mGeoPoint=" + mGeoPoint
                + ", mUrl=" + mUrl
                + ", mEmail=" + mEmail
                + ", mContactInfo=" + mContactInfo
                + ", mSms=" + mSms
                + ", mCalendarEvent=" + mCalendarEvent
                + ", mWiFi=" + mWiFi
                + ", mText=" + mText
                + ", mProduct=" + mProduct
                + ", mISBN=" + mISBN
                + '}';
    }

    /**
     * Get data type set
     *
     * @return contentTypes
     */
    public int[] getContentTypes() {
        // Returns a fresh copy on every call, so writes to the returned array never reach the
        // stored one. Returns null when no content types were set.
        return mContentTypes == null ? null : mContentTypes.clone();
    }

    /**
     * Set data type set
     *
     * @param contentTypes set the array int[] corresponding to barcode.contentTypes
     */
    public void setContentTypes(int[] contentTypes) {
        // Stores a copy, not the caller's array; null clears the field.
        mContentTypes = copyArray(contentTypes);
    }

    /**
     * Get PersonName details
     *
     * @return mPersonName
     */
    public PersonName getPersonName() {
        // Returns null when unset. Otherwise it returns a clone, so calling setters on the result
        // leaves this barcode's own instance unchanged.
        return mPersonName == null ? null : mPersonName.clone();
    }

    /**
     * Set PersonName details
     *
     * @param personName person name
     */
    public void setPersonName(PersonName personName) {
        mPersonName = personName;
    }

    /**
     * Get Phone details
     *
     * @return the phone variable of barcode
     */
    public Phone getPhone() {
        // Returns null when unset, otherwise a clone that is independent of the stored Phone.
        return mPhone == null ? null : mPhone.clone();
    }

    /**
     * Set Phone details
     *
     * @param phone the parameter of this method
     */
    public void setPhone(Phone phone) {
        mPhone = phone;
    }

    /**
     * Get EmailAddress details
     *
     * @return mEmailAddress
     */
    public EmailAddress getEmailAddress() {
        // Returns null when unset, otherwise a clone of the stored address.
        return mEmailAddress == null ? null : mEmailAddress.clone();
    }

    /**
     * Set EmailAddress details
     *
     * @param emailAddress the parameter of this method
     */
    public void setEmailAddress(EmailAddress emailAddress) {
        mEmailAddress = emailAddress;
    }

    /**
     * Get CalendarDateTime details
     *
     * @return mCalendarDateTime
     */
    public CalendarDateTime getCalendarDateTime() {
        // Returns null when unset, otherwise a clone; the copy carries the same utcTime.
        return mCalendarDateTime == null ? null : mCalendarDateTime.clone();
    }

    /**
     * Set CalendarDateTime details
     *
     * @param calendarDateTime the parameter of this method
     */
    public void setCalendarDateTime(CalendarDateTime calendarDateTime) {
        mCalendarDateTime = calendarDateTime;
    }

    /**
     * Get Address details
     *
     * @return the address
     */
    public Address getAddress() {
        // Returns null when unset, otherwise a clone of the stored address.
        return mAddress == null ? null : mAddress.clone();
    }

    /**
     * Set Address details
     *
     * @param address the parameter of this method
     */
    public void setAddress(Address address) {
        mAddress = address;
    }

    /**
     * Get GeoPoint details
     *
     * @return the geopoint of barcode
     */
    public GeoPoint getGeoPoint() {
        // Returns null when unset, otherwise a clone; the coordinates are copied by value.
        return mGeoPoint == null ? null : mGeoPoint.clone();
    }

    /**
     * Set GeoPoint details
     *
     * @param geoPoint the parameter of this method
     */
    public void setGeoPoint(GeoPoint geoPoint) {
        mGeoPoint = geoPoint;
    }

    /**
     * Get Barcode.Url details
     *
     * @return the url barcode
     */
    public Url getUrl() {
        // Returns null when unset, otherwise a clone of the stored link.
        return mUrl == null ? null : mUrl.clone();
    }

    /**
     * Set Barcode.Url details
     *
     * @param url the parameter of this method
     */
    public void setUrl(Url url) {
        mUrl = url;
    }

    /**
     * Get Email details
     *
     * @return the email of barcode
     */
    public Email getEmail() {
        // Returns null when unset. Otherwise it returns a clone; replacing its lists through
        // setters does not change this barcode's Email.
        return mEmail == null ? null : mEmail.clone();
    }

    /**
     * Set Email details
     *
     * @param email the parameter of this method
     */
    public void setEmail(Email email) {
        mEmail = email;
    }

    /**
     * Get ContactInfo details
     *
     * @return the contactInfo with barcode
     */
    public ContactInfo getContactInfo() {
        // Returns null when unset. This call relies on being inside the enclosing class, because
        // ContactInfo.clone is protected.
        return mContactInfo == null ? null : mContactInfo.clone();
    }

    /**
     * Set ContactInfo details
     *
     * @param contactInfo the parameter of this method
     */
    public void setContactInfo(ContactInfo contactInfo) {
        mContactInfo = contactInfo;
    }

    /**
     * Get Sms details
     *
     * @return Sms in barcode
     */
    public Sms getSms() {
        // Returns null when unset. Otherwise it returns a clone; replacing its lists through
        // setters does not change this barcode's Sms.
        return mSms == null ? null : mSms.clone();
    }

    /**
     * Set Sms details
     *
     * @param sms the parameter for this method
     */
    public void setSms(Sms sms) {
        mSms = sms;
    }

    /**
     * Get Calendar Event details
     *
     * @return CalendarEvent
     */
    public CalendarEvent getCalendarEvent() {
        // Returns null when unset. Otherwise it returns a clone; setters called on it do not reach
        // the stored event.
        return mCalendarEvent == null ? null : mCalendarEvent.clone();
    }

    /**
     * Set CalendarEvent details
     *
     * @param calendarEvent the parameter for this method
     */
    public void setCalendarEvent(CalendarEvent calendarEvent) {
        mCalendarEvent = calendarEvent;
    }

    /**
     * Get WiFi details
     *
     * @return mWiFi
     */
    public WiFi getWiFi() {
        // Returns null when unset, otherwise a clone of the stored WiFi details.
        return mWiFi == null ? null : mWiFi.clone();
    }

    /**
     * Set WiFi details
     *
     * @param WiFi Parameters of this method
     */
    public void setWiFi(WiFi WiFi) {
        mWiFi = WiFi;
    }

    /**
     * Get Text details
     *
     * @return the Text message of barcode
     */
    public Text getText() {
        // Returns null when unset, otherwise a clone of the stored text.
        return mText == null ? null : mText.clone();
    }

    /**
     * Set Text details
     *
     * @param Text the parameter of this method
     */
    public void setText(Text Text) {
        mText = Text;
    }

    /**
     * Get Product details
     *
     * @return Product contained in the barcode
     */
    public Product getProduct() {
        // Returns null when unset, otherwise a clone of the stored product.
        return mProduct == null ? null : mProduct.clone();
    }

    /**
     * Set Product details
     *
     * @param product the product information
     */
    public void setProduct(Product product) {
        mProduct = product;
    }

    /**
     * Get ISBN details
     *
     * @return the ISBN code
     */
    public ISBN getISBN() {
        // Returns null when unset, otherwise a clone of the stored ISBN.
        return mISBN == null ? null : mISBN.clone();
    }

    /**
     * Set ISBN details
     *
     * @param isbn the ISBN code
     */
    public void setISBN(ISBN isbn) {
        mISBN = isbn;
    }

    /**
     * Sanitize a double value, NaN and infinite values become 0
     *
     * @param value value to store
     * @return double value
     */
    static double setDouble(double value) {
        // Only NaN and the two infinities are replaced by 0; every finite value passes through
        // with no range check. For example, NaN becomes 0.0, 1.0 / 0 becomes 0.0, 91.0 stays 91.0
        // and -0.5 stays -0.5. A stored 0 therefore looks the same whether the input was zero or
        // non-finite.
        return Double.isNaN(value) || Double.isInfinite(value) ? 0 : value;
    }

    /**
     * Copy array
     *
     * @param array array to copy
     * @param <T>   array type
     * @return array copy, or null for a null array
     */
    static <T> T[] copyArray(T[] array) {
        // Copies the array but not its elements, so the result is a new array of the same runtime
        // component type and length holding the same object references. For example, a Phone[]
        // with two entries gives a new Phone[] of length 2 with the same two Phone instances. Null
        // gives null rather than an exception, and an empty array gives a new empty array.
        return array == null ? null : Arrays.copyOf(array, array.length);
    }

    /**
     * Copy array
     *
     * @param array array to copy
     * @return array copy, or null for a null array
     */
    static int[] copyArray(int[] array) {
        // Because the elements are primitives, the copy shares nothing with the input. Null gives
        // null and an empty array gives a new array of length 0.
        return array == null ? null : Arrays.copyOf(array, array.length);
    }

    /**
     * ISBN information
     */
    public static class ISBN implements Cloneable {
        /**
         * ISBN code
         */
        @SerializedName("isbn")
        public String isbn;

        /**
         * ISBN construct function
         */
        public ISBN() {
        }

        /**
         * ISBN construct function
         *
         * @param isbn barcode string
         */
        public ISBN(String isbn) {
            this.isbn = isbn;
        }

        /**
         * Get the barcode string
         *
         * @return ISBN string
         */
        public String getISBN() {
            return isbn;
        }

        /**
         * Set the barcode string
         *
         * @param isbn the parameter of this method
         */
        public void setISBN(String isbn) {
            this.isbn = isbn;
        }

        /**
         * Override toString method print ISBN information
         *
         * @return ISBN
         */
        @Override
        public String toString() {
            return "ISBN{" + "isbn='" + isbn + "'}";
        }

        /**
         * Clone ISBN object
         *
         * @return ISBN
         */
        @Override
        public ISBN clone() {
            try {
                // Object.clone copies every field value. The catch cannot run while this class
                // implements Cloneable; if it did, the method would log and return null instead of
                // throwing, so callers of the getters that clone would receive null.
                return (ISBN) super.clone();
            } catch (CloneNotSupportedException e) {
                // Logs under the outer class TAG; the nested static class can read that private
                // constant.
                CVLog.e(TAG, "ISBN CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * GS1 goods
     */
    public static class Product implements Cloneable {
        /**
         * Product item code
         */
        @SerializedName("productID")
        private String productID;

        /**
         * Normalized product code
         */
        @SerializedName("normalizedProductID")
        private String normalizedProductID;

        /**
         * Product construct function
         */
        public Product() {
        }

        /**
         * Product construct function
         *
         * @param productID           product code
         * @param normalizedProductID normalized product code
         */
        public Product(String productID, String normalizedProductID) {
            this.productID = productID;
            this.normalizedProductID = normalizedProductID;
        }

        /**
         * Get product code
         *
         * @return productID
         */
        public String getProductID() {
            return productID;
        }

        /**
         * Set product code
         *
         * @param productID Set product code
         */
        public void setProductID(String productID) {
            this.productID = productID;
        }

        /**
         * Get normalized product code
         *
         * @return normalizedProductID
         */
        public String getNormalizedProductID() {
            return normalizedProductID;
        }

        /**
         * Set normalized product code
         *
         * @param normalizedProductID Set normalized product code
         */
        public void setNormalizedProductID(String normalizedProductID) {
            this.normalizedProductID = normalizedProductID;
        }

        /**
         * Override toString method, print product information
         *
         * @return product
         */
        @Override
        public String toString() {
            return "Product{" + "productID='" + productID + '\'' + ", normalizedProductID='"
                    + normalizedProductID + '\'' + '}';
        }

        /**
         * Copy product object
         *
         * @return product
         */
        @Override
        public Product clone() {
            try {
                // Both fields are Strings, so the copy is fully independent of the original.
                return (Product) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "Product CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Text information
     */
    public static class Text implements Cloneable {
        /**
         * Chinese language type
         */
        public static final int CN = 1;

        /**
         * English language type
         */
        public static final int EN = 2;

        /**
         * Stores text information
         */
        @SerializedName("text")
        private String text;

        /**
         * Type of language
         */
        @SerializedName("languageType")
        private int languageType;

        /**
         * Text constructor
         */
        public Text() {
        }

        /**
         * Text constructor
         *
         * @param text         the text
         * @param languageType the language, either Chinese or English
         */
        public Text(String text, int languageType) {
            this.text = text;
            // The value is stored without checking it against CN or EN. The no-argument
            // constructor leaves it 0, which matches neither constant.
            this.languageType = languageType;
        }

        /**
         * Get the value of the text
         *
         * @return text
         */
        public String getText() {
            return text;
        }

        /**
         * Set the value of the text
         *
         * @param text the parameter of this method
         */
        public void setText(String text) {
            this.text = text;
        }

        /**
         * Get language type parameters
         *
         * @return languageType
         */
        public int getLanguageType() {
            return languageType;
        }

        /**
         * Set the language type
         *
         * @param languageType language type
         */
        public void setLanguageType(int languageType) {
            // Any int is accepted here; no value outside CN and EN is rejected.
            this.languageType = languageType;
        }

        /**
         * Override toString method, print text information
         *
         * @return Text:text
         */
        @Override
        public String toString() {
            return "Text{" + "text='" + text + '\'' + ", languageType=" + languageType + '}';
        }

        /**
         * Copy the Text object
         *
         * @return Text copy
         */
        @Override
        public Text clone() {
            try {
                // The fields are a String and an int, so the copy is fully independent of the
                // original.
                return (Text) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "Text CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * WiFi information
     */
    public static class WiFi implements Cloneable {
        /**
         * Nonencryption mode
         */
        public static final int OPEN = 1;

        /**
         * WPA encryption mode
         */
        public static final int WPA = 2;

        /**
         * WEP encryption mode
         */
        public static final int WEP = 3;

        /**
         * Hotspot name
         */
        @SerializedName("ssid")
        private String ssid;

        /**
         * Encryption type
         */
        @SerializedName("encryptionType")
        private int encryptionType;

        /**
         * Password information
         */
        @SerializedName("password")
        private String password;

        /**
         * Hide wifi information
         */
        @SerializedName("hidden")
        private boolean hidden;

        /**
         * Account information
         */
        @SerializedName("identity")
        private String identity;

        /**
         * Anonymous account information
         */
        @SerializedName("anonymousIdentity")
        private String anonymousIdentity;

        /**
         * EAP authentication mode
         */
        @SerializedName("eapMethod")
        private String eapMethod;

        /**
         * Phase 2 authentication mode
         */
        @SerializedName("phase2Method")
        private String phase2Method;

        /**
         * Get Hotspot name ssid information
         *
         * @return ssid
         */
        public String getSsid() {
            return ssid;
        }

        /**
         * Set Hotspot name ssid information
         *
         * @param ssid hotspot name
         */
        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        /**
         * Get encryption type
         *
         * @return Encryption type
         */
        public int getEncryptionType() {
            return encryptionType;
        }

        /**
         * Set encryption type
         *
         * @param encryptionType Encryption type
         */
        public void setEncryptionType(int encryptionType) {
            // The value is not checked against OPEN, WPA or WEP. An unset WiFi keeps 0, which is
            // none of them.
            this.encryptionType = encryptionType;
        }

        /**
         * Get Password information
         *
         * @return password Password information
         */
        public String getPassword() {
            return password;
        }

        /**
         * Set Password information
         *
         * @param password Password information
         */
        public void setPassword(String password) {
            this.password = password;
        }

        /**
         * Determine if the hotspot is hidden
         *
         * @return true or false
         */
        public boolean isHidden() {
            return hidden;
        }

        /**
         * Set whether hotspot is hidden
         *
         * @param hidden set whether hotspots are hidden, true is hidden, false - visible
         */
        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }

        /**
         * Getter for wifi account
         *
         * @return identity wifi account information
         */
        public String getIdentity() {
            return identity;
        }

        /**
         * Setter for wifi account
         *
         * @param identity wifi account
         */
        public void setIdentity(String identity) {
            this.identity = identity;
        }

        /**
         * Getter for anonymous authentication identity
         *
         * @return Anonymous authentication ID
         */
        public String getAnonymousIdentity() {
            return anonymousIdentity;
        }

        /**
         * Setter anonymous authentication identity
         *
         * @param anonymousIdentity Setter anonymous authentication identity
         */
        public void setAnonymousIdentity(String anonymousIdentity) {
            this.anonymousIdentity = anonymousIdentity;
        }

        /**
         * Certification method
         *
         * @return eapMethod, certification method
         */
        public String getEapMethod() {
            return eapMethod;
        }

        /**
         * Setter certification method
         *
         * @param eapMethod Setter certification method
         */
        public void setEapMethod(String eapMethod) {
            this.eapMethod = eapMethod;
        }

        /**
         * Getter phase 2 certification method
         *
         * @return phase2Method
         */
        public String getPhase2Method() {
            return phase2Method;
        }

        /**
         * Setter phase 2 certification method
         *
         * @param phase2Method phase 2 certification method
         */
        public void setPhase2Method(String phase2Method) {
            this.phase2Method = phase2Method;
        }

        /**
         * Override the toString method, print the wifi information
         *
         * @return wifi information
         */
        @Override
        public String toString() {
            return "WiFi{"
                    + "ssid='" + ssid + '\''
                    + ", encryptionType=" + encryptionType
                    + ", password='" + password + '\''
                    + ", hidden=" + hidden
                    + ", identity='" + identity + '\''
                    + ", anonymousIdentity='" + anonymousIdentity + '\''
                    + ", eapMethod='" + eapMethod + '\''
                    + ", phase2Method='" + phase2Method + '\''
                    + '}';
        }

        /**
         * Copy wifi object
         *
         * @return WiFi： Returns the copy
         */
        @Override
        public WiFi clone() {
            try {
                // The fields are Strings, an int and a boolean, so the copy is fully independent
                // of the original.
                return (WiFi) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "WiFi CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Calendar event information
     */
    public static class CalendarEvent implements Cloneable {
        /**
         * Summary of the calendar event
         */
        @SerializedName("summary")
        private String summary;

        /**
         * Calendar event start time
         */
        @SerializedName("start")
        private CalendarDateTime start;

        /**
         * Whether the calendar event is full day
         */
        @SerializedName("allDay")
        private boolean allDay;

        /**
         * Calendar Event End Time
         */
        @SerializedName("end")
        private CalendarDateTime end;

        /**
         * Whether the end time of the calendar is full day
         */
        @SerializedName("endAllDay")
        private boolean endAllDay;

        /**
         * Organizer of calendar events
         */
        @SerializedName("organizer")
        private String organizer;

        /**
         * Attendees at calendar events
         */
        @SerializedName("attendees")
        private String[] attendees;

        /**
         * Description of the calendar event
         */
        @SerializedName("description")
        private String description;

        /**
         * Calendar event location information
         */
        @SerializedName("location")
        private String location;

        /**
         * Calendar Event Latitude and Longitude Information
         */
        @SerializedName("geoPoint")
        private GeoPoint geoPoint;

        /**
         * Get calendar event summary
         *
         * @return CalendarEvent summary information
         */
        public String getSummary() {
            return summary;
        }

        /**
         * Set calendar event summary
         *
         * @param summary calendar event summary
         */
        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * Get calendar event start time
         *
         * @return start Calendar event start time
         */
        public CalendarDateTime getStart() {
            // Returns null when no start was set, otherwise a clone of it.
            return start == null ? null : start.clone();
        }

        /**
         * Set calendar event start time
         *
         * @param start calendar event start time
         */
        public void setStart(CalendarDateTime start) {
            this.start = start;
        }

        /**
         * Whether the calendar event is full day
         *
         * @return Whether the calendar event is full day
         */
        public boolean isAllDay() {
            return allDay;
        }

        /**
         * Set whether the calendar event is full day
         *
         * @param allDay whether the calendar event is full day
         */
        public void setAllDay(boolean allDay) {
            this.allDay = allDay;
        }

        /**
         * Calendar event end time
         *
         * @return Calendar event end time
         */
        public CalendarDateTime getEnd() {
            // Returns null when no end was set, otherwise a clone of it.
            return end == null ? null : end.clone();
        }

        /**
         * Set calendar event end time
         *
         * @param end calendar event end time
         */
        public void setEnd(CalendarDateTime end) {
            this.end = end;
        }

        /**
         * Whether the end of the calendar event is full day
         *
         * @return whether the end is full day
         */
        public boolean isEndAllDay() {
            return endAllDay;
        }

        /**
         * Set whether the end of the calendar event is full day
         *
         * @param endAllDay whether the end is full day
         */
        public void setEndAllDay(boolean endAllDay) {
            this.endAllDay = endAllDay;
        }

        /**
         * Get the organizer of the calendar event
         *
         * @return organizer
         */
        public String getOrganizer() {
            return organizer;
        }

        /**
         * Set up organizers for calendar events
         *
         * @param organizer Set up organizers for calendar events
         */
        public void setOrganizer(String organizer) {
            this.organizer = organizer;
        }

        /**
         * Get calendar event participants
         *
         * @return copy of the calendar event participants
         */
        public String[] getAttendees() {
            // Returns a new array on each call. Its elements are immutable Strings, so the result
            // is fully independent of the stored list.
            return attendees == null ? null : Arrays.copyOf(attendees, attendees.length);
        }

        /**
         * Set calendar event participants, the array is copied
         *
         * @param attendees calendar event participants
         */
        public void setAttendees(String[] attendees) {
            // Stores a copy, so later writes to the caller's array do not show here; null clears
            // the list.
            this.attendees = copyArray(attendees);
        }

        /**
         * Returns the description parameter
         *
         * @return Calendar event description
         */
        public String getDescription() {
            return description;
        }

        /**
         * Set up calendar detailed information
         *
         * @param description Set up calendar detailed information
         */
        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Get return location
         *
         * @return The location where the calendar event is located
         */
        public String getLocation() {
            return location;
        }

        /**
         * Set calendar event location information
         *
         * @param location calendar event location information
         */
        public void setLocation(String location) {
            this.location = location;
        }

        /**
         * Get calendar Event Latitude and Longitude Information
         *
         * @return copy of the geoPoint
         */
        public GeoPoint getGeoPoint() {
            // Returns null when no point was set, otherwise a clone of it.
            return geoPoint == null ? null : geoPoint.clone();
        }

        /**
         * Set calendar event latitude and longitude information
         *
         * @param geoPoint calendar event latitude and longitude information
         */
        public void setGeoPoint(GeoPoint geoPoint) {
            this.geoPoint = geoPoint;
        }

        /**
         * Override CalendarEvent's toString method
         *
         * @return The returned parameters of the calendarEvent
         */
        @Override
        public String toString() {
            return "CalendarEvent{" + "summary='" + summary + '\'' + ", start=" + start
                    + ", allDay=" + allDay + ", end=" + end + ", endAllDay=" + endAllDay
                    + ", organizer='" + organizer + '\'' + ", attendees=" + Arrays.toString(attendees)
                    + ", description='" + description + '\'' + ", location='" + location + '\''
                    + ", geoPoint=" + geoPoint
                    + '}';
        }

        /**
         * Get calendar event return copy
         *
         * @return Calendar event copy contents
         */
        @Override
        public CalendarEvent clone() {
            try {
                return (CalendarEvent) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "CalendarEvent CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Short message information
     */
    public static class Sms implements Cloneable {
        /**
         * Contact Number Array
         */
        @SerializedName("phones")
        private Phone[] phones;

        /**
         * Mobile number via array
         */
        @SerializedName("vias")
        private String[] vias;

        /**
         * SMS subject
         */
        @SerializedName("subject")
        private String subject;

        /**
         * SMS
         */
        @SerializedName("message")
        private String message;

        /**
         * Sms constructor
         */
        public Sms() {
        }

        /**
         * Returns the Sms constructor
         *
         * @param phones  phones
         * @param vias    vias
         * @param subject subject
         * @param message message
         */
        public Sms(Phone[] phones, String[] vias, String subject, String message) {
            // Both arrays are copied, so later writes to the caller's arrays do not show here. The
            // Phone elements themselves are the same instances the caller passed.
            this.phones = copyArray(phones);
            this.vias = copyArray(vias);
            this.subject = subject;
            this.message = message;
        }

        /**
         * Get phone list
         *
         * @return phones
         */
        public Phone[] getPhones() {
            // Returns a new array on each call; the Phone objects in it are the stored instances.
            return copyArray(phones);
        }

        /**
         * Set up phone list
         *
         * @param phones phones
         */
        public void setPhones(Phone[] phones) {
            // Stores a copy of the array; null clears the list.
            this.phones = copyArray(phones);
        }

        /**
         * Get liaison list
         *
         * @return vias
         */
        public String[] getVias() {
            // Returns a new array on each call; its String elements cannot be changed.
            return copyArray(vias);
        }

        /**
         * Set up liaison list
         *
         * @param vias vias
         */
        public void setVias(String[] vias) {
            // Stores a copy of the array; null clears the list.
            this.vias = copyArray(vias);
        }

        /**
         * Get subject
         *
         * @return subject
         */
        public String getSubject() {
            return subject;
        }

        /**
         * Set subject
         *
         * @param subject subject
         */
        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Get the message content
         *
         * @return message
         */
        public String getMessage() {
            return message;
        }

        /**
         * Set up message content
         *
         * @param message message
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Override the toString method, print the SMS information
         *
         * @return sms
         */
        @Override
        public String toString() {
            return "Sms{" + "phones=" + Arrays.toString(phones)
                    + ", vias=" + Arrays.toString(vias) + ", subject='" + subject
                    + '\'' + ", message='" + message + '\'' + '}';
        }

        /**
         * Clone the SMS object
         *
         * @return sms
         */
        @Override
        public Sms clone() {
            try {
                return (Sms) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "Sms CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Address information
     */
    public static class Address implements Cloneable {
        /**
         * Not filled in
         */
        public static final int UNKNOWN = 0;

        /**
         * Work address
         */
        public static final int WORK = 1;

        /**
         * Cell type
         */
        public static final int CELL = 2;

        /**
         * Preferred type
         */
        public static final int PREF = 3;

        /**
         * Home address
         */
        public static final int HOME = 4;

        /**
         * Voice type
         */
        public static final int VOICE = 5;

        /**
         * Address string
         */
        @SerializedName("address")
        private String address;

        /**
         * Address type
         */
        @SerializedName("type")
        private int type;

        /**
         * Address constructor
         */
        public Address() {
        }

        /**
         * Address constructor
         *
         * @param address Address String
         * @param type    Address type
         */
        public Address(String address, int type) {
            this.address = address;
            // The value is stored without a check against the constants; an unset Address keeps 0,
            // which is UNKNOWN.
            this.type = type;
        }

        /**
         * Get Address String
         *
         * @return Address String
         */
        public String getAddress() {
            return address;
        }

        /**
         * Set Address String
         *
         * @param address Address String
         */
        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Get Address Type
         *
         * @return Address Type
         */
        public int getType() {
            return type;
        }

        /**
         * Set Address Type
         *
         * @param type Address Type
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Override the toString method to print the address
         *
         * @return address
         */
        @Override
        public String toString() {
            return "Address{" + "address='" + address + '\'' + ", type=" + type + '}';
        }

        /**
         * Copy the address object
         *
         * @return address
         */
        @Override
        public Address clone() {
            try {
                // The fields are a String and an int, so the copy is fully independent of the
                // original.
                return (Address) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "Address CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Latitude and Longitude Information
     */
    public static class GeoPoint implements Cloneable {
        /**
         * Latitude information
         */
        @SerializedName("latitude")
        private double latitude;

        /**
         * Longitude information
         */
        @SerializedName("longitude")
        private double longitude;

        /**
         * Altitude information
         */
        @SerializedName("altitude")
        private double altitude;

        /**
         * Query information
         */
        @SerializedName("query")
        private String query;

        /**
         * GeoPoint constructor
         */
        public GeoPoint() {
        }

        /**
         * GeoPoint constructor
         *
         * @param latitude  latitude
         * @param longitude longitude
         * @param altitude  altitude
         * @param query     query
         */
        public GeoPoint(double latitude, double longitude, double altitude, String query) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
            this.query = query;
        }

        /**
         * Get latitude information
         *
         * @return latitude
         */
        public double getLatitude() {
            return latitude;
        }

        /**
         * Set up latitude information
         *
         * @param latitude Set up latitude information
         */
        public void setLatitude(double latitude) {
            // Passes the value through setDouble, so a NaN or infinite latitude is stored as 0.
            this.latitude = setDouble(latitude);
        }

        /**
         * Get longitude information
         *
         * @return longitude
         */
        public double getLongitude() {
            return longitude;
        }

        /**
         * Setter for longitude information
         *
         * @param longitude longitude
         */
        public void setLongitude(double longitude) {
            // Passes the value through setDouble, so a NaN or infinite longitude is stored as 0.
            this.longitude = setDouble(longitude);
        }

        /**
         * Get altitude information
         *
         * @return altitude
         */
        public double getAltitude() {
            return altitude;
        }

        /**
         * Setter for altitude information
         *
         * @param altitude altitude
         */
        public void setAltitude(double altitude) {
            // Passes the value through setDouble, so a NaN or infinite altitude is stored as 0.
            this.altitude = setDouble(altitude);
        }

        /**
         * Query information
         *
         * @return Query information
         */
        public String getQuery() {
            return query;
        }

        /**
         * Setter Query Information
         *
         * @param query Query Information
         */
        public void setQuery(String query) {
            this.query = query;
        }

        /**
         * Override toString method, print GeoPoint information
         *
         * @return GeoPoint Location Information
         */
        @Override
        public String toString() {
            return "GeoPoint{" + "latitude=" + latitude + ", longitude=" + longitude
                    + ", altitude=" + altitude + ", query='" + query + '\'' + '}';
        }

        /**
         * Copy GeoPoint object
         *
         * @return GeoPoint Location Information
         */
        @Override
        public GeoPoint clone() {
            try {
                // All fields are doubles or a String, so the copy shares nothing mutable with the
                // original.
                return (GeoPoint) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "GeoPoint CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Link information
     */
    public static class Url implements Cloneable {
        /**
         * Reference topic
         */
        @SerializedName("title")
        private String title;

        /**
         * Web link
         */
        @SerializedName("url")
        private String url;

        /**
         * Url constructor
         */
        public Url() {
        }

        /**
         * Url constructor with title information and link information
         *
         * @param title   title information
         * @param message link information
         */
        public Url(String title, String message) {
            this.title = title;
            // The second argument becomes the link and the first the title, so callers must pass
            // the title first.
            this.url = message;
        }

        /**
         * Get reference title
         *
         * @return title
         */
        public String getTitle() {
            return title;
        }

        /**
         * Set reference title
         *
         * @param title title information
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Get Current Hyperlink Connection
         *
         * @return url
         */
        public String getUrl() {
            return url;
        }

        /**
         * Set Current Hyperlink Connection
         *
         * @param url link information
         */
        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Override the toString method to print URL information
         *
         * @return url information
         */
        @Override
        public String toString() {
            return "Url{" + "title='" + title + '\'' + ", url='" + url + '\'' + '}';
        }

        /**
         * Copy link object
         *
         * @return url copy
         */
        @Override
        public Url clone() {
            try {
                // Both fields are Strings, so the copy is fully independent of the original.
                return (Url) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "Url CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Person name information
     */
    public static class PersonName implements Cloneable {
        /**
         * Personal name
         */
        @SerializedName("name")
        private String name;

        /**
         * Personal nicknames
         */
        @SerializedName("nickname")
        private String nickname;

        /**
         * Pronunciation For Personal Name
         */
        @SerializedName("pronunciation")
        private String pronunciation;

        public PersonName() {
        }

        public PersonName(String name, String nickname, String pronunciation) {
            this.name = name;
            this.nickname = nickname;
            this.pronunciation = pronunciation;
        }

        @Override
        public String toString() {
            return "PersonName{" + "name='" + name + '\'' + ", nickname='" + nickname + '\''
                    + ", pronunciation='" + pronunciation + '\'' + '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPronunciation() {
            return pronunciation;
        }

        public void setPronunciation(String pronunciation) {
            this.pronunciation = pronunciation;
        }

        @Override
        public PersonName clone() {
            try {
                // All three fields are Strings, so the copy is fully independent of the original.
                return (PersonName) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "PersonName CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Phone information
     */
    public static class Phone implements Cloneable {
        /**
         * Do not fill
         */
        public static final int UNKNOWN = 0;

        /**
         * Work phone
         */
        public static final int WORK = 1;

        /**
         * Home phone
         */
        public static final int HOME = 2;

        /**
         * Fax
         */
        public static final int FAX = 3;

        /**
         * Mobile phone
         */
        public static final int MOBILE = 4;

        /**
         * Contact number
         */
        @SerializedName("number")
        private String number;

        /**
         * Contact number type
         */
        @SerializedName("type")
        private int type;

        /**
         * Construction method of Phone
         */
        public Phone() {
        }

        /**
         * Construction method of Phone
         *
         * @param number phone number
         * @param type   phone type
         */
        public Phone(String number, int type) {
            this.number = number;
            // The value is stored without a check against the constants; an unset Phone keeps 0,
            // which is UNKNOWN.
            this.type = type;
        }

        /**
         * Getter for phone number
         *
         * @return phone number
         */
        public String getNumber() {
            return number;
        }

        /**
         * Setter for phone number
         *
         * @param number phone number
         */
        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * Getter of phone type
         *
         * @return Phone type
         */
        public int getType() {
            return type;
        }

        /**
         * Setter of phone type
         *
         * @param type phone type
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Override phone toString method
         *
         * @return Phone information
         */
        @Override
        public String toString() {
            return "Phone{" + "number='" + number + '\'' + ", type=" + type + '}';
        }

        /**
         * Copy phone objects
         *
         * @return phone copy
         */
        @Override
        public Phone clone() {
            try {
                // The fields are a String and an int, so the copy is fully independent of the
                // original.
                return (Phone) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "Phone CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Mailbox address
     */
    public static class EmailAddress implements Cloneable {
        /**
         * Do not fill
         */
        public static final int UNKNOWN = 0;

        /**
         * Work mailbox
         */
        public static final int WORK = 1;

        /**
         * Home mailbox
         */
        public static final int HOME = 2;

        /**
         * Mailbox address
         */
        @SerializedName("address")
        private String address;

        /**
         * Mailbox type
         */
        @SerializedName("type")
        private int type;

        /**
         * The method of constructing an e-mail address
         */
        public EmailAddress() {
        }

        /**
         * The method of constructing an e-mail address
         *
         * @param address mailbox address
         * @param type    mailbox type
         */
        public EmailAddress(String address, int type) {
            this.address = address;
            // The value is stored without a check against the constants; an unset EmailAddress
            // keeps 0, which is UNKNOWN.
            this.type = type;
        }

        /**
         * Getter for mailbox address
         *
         * @return address getter for mailbox address
         */
        public String getAddress() {
            return address;
        }

        /**
         * Setter for mailbox address
         *
         * @param address mailbox address
         */
        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Getter for mailbox type
         *
         * @return type mailbox type
         */
        public int getType() {
            return type;
        }

        /**
         * Setter for mailbox type
         *
         * @param type mailbox type
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Override the toString method to print the mailbox information
         *
         * @return mailbox information
         */
        @Override
        public String toString() {
            return "EmailAddress{" + "address='" + address + '\'' + ", type=" + type + '}';
        }

        /**
         * Clone the email address
         *
         * @return Mailbox address copy
         */
        @Override
        public EmailAddress clone() {
            try {
                // The fields are a String and an int, so the copy is fully independent of the
                // original.
                return (EmailAddress) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "EmailAddress CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Calendar date time information
     */
    public static class CalendarDateTime implements Cloneable {
        /**
         * UTC time
         */
        @SerializedName("utcTime")
        private long utcTime;

        /**
         * Get UTC time
         *
         * @return utcTime
         */
        public long getUtcTime() {
            return utcTime;
        }

        /**
         * Set UTC time
         *
         * @param utcTime calendar time
         */
        public void setUtcTime(long utcTime) {
            // The value is stored unchecked; an unset CalendarDateTime reports 0.
            this.utcTime = utcTime;
        }

        /**
         * Override toString method, print time information
         *
         * @return time information
         */
        @Override
        public String toString() {
            return "CalendarDateTime{utcTime=" + utcTime + '}';
        }

        /**
         * Copy the time object
         *
         * @return copy object
         */
        @Override
        public CalendarDateTime clone() {
            try {
                // The only field is a long, so the copy is fully independent of the original.
                return (CalendarDateTime) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "CalendarDateTime CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Email information
     */
    public static class Email implements Cloneable {
        /**
         * Recipient list information
         */
        @SerializedName("tos")
        private EmailAddress[] tos;

        /**
         * Carbon copy list
         */
        @SerializedName("ccs")
        private EmailAddress[] ccs;

        /**
         * Blind carbon copy list
         */
        @SerializedName("bccs")
        private EmailAddress[] bccs;

        /**
         * E-mail title
         */
        @SerializedName("subject")
        private String subject;

        /**
         * Mail body
         */
        @SerializedName("body")
        private String body;

        /**
         * Getter for recipient list
         *
         * @return tos
         */
        public EmailAddress[] getTos() {
            // Returns a new array on each call; the EmailAddress objects in it are the stored
            // instances.
            return copyArray(tos);
        }

        /**
         * Setter for recipient list
         *
         * @param tos Recipient list information
         */
        public void setTos(EmailAddress[] tos) {
            // Stores a copy of the array; null clears the list.
            this.tos = copyArray(tos);
        }

        /**
         * Getter cc
         *
         * @return ccs
         */
        public EmailAddress[] getCcs() {
            // Returns a new array on each call; the elements are the stored instances.
            return copyArray(ccs);
        }

        /**
         * Setter cc
         *
         * @param ccs Copy list of mailboxes
         */
        public void setCcs(EmailAddress[] ccs) {
            // Stores a copy of the array; null clears the list.
            this.ccs = copyArray(ccs);
        }

        /**
         * Getter bcc
         *
         * @return bccs
         */
        public EmailAddress[] getBccs() {
            // Returns a new array on each call; the elements are the stored instances.
            return copyArray(bccs);
        }

        /**
         * Setter bcc
         *
         * @param bccs Blind copy list of mailboxes
         */
        public void setBccs(EmailAddress[] bccs) {
            // Stores a copy of the array; null clears the list.
            this.bccs = copyArray(bccs);
        }

        /**
         * Getter of email title bar
         *
         * @return subject
         */
        public String getSubject() {
            return subject;
        }

        /**
         * Setter for email title bar
         *
         * @param subject mailbox headline
         */
        public void setSubject(String subject) {
            this.subject = subject;
        }

        /**
         * Getter mail body
         *
         * @return body
         */
        public String getBody() {
            return body;
        }

        /**
         * Setter mail body
         *
         * @param body Mail body information
         */
        public void setBody(String body) {
            this.body = body;
        }

        /**
         * Override the toString method to print the email information
         *
         * @return mail information
         */
        @Override
        public String toString() {
            return "Email{" + "tos=" + Arrays.toString(tos) + ", ccs=" + Arrays.toString(ccs)
                    + ", bccs=" + Arrays.toString(bccs) + ", subject='" + subject + '\''
                    + ", body='" + body + '\'' + '}';
        }

        /**
         * Copy mail
         *
         * @return mail copy
         */
        @Override
        public Email clone() {
            try {
                return (Email) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "Email CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Contact information
     */
    public static class ContactInfo implements Cloneable {
        /**
         * Personal name information
         */
        @SerializedName("person")
        private PersonName person;

        /**
         * Personal telephone number
         */
        @SerializedName("phones")
        private Phone[] phones;

        /**
         * Email addresses
         */
        @SerializedName("emails")
        private EmailAddress[] emails;

        /**
         * Instant communication number
         */
        @SerializedName("instantMessenger")
        private String instantMessenger;

        /**
         * Remarks
         */
        @SerializedName("note")
        private String note;

        /**
         * Address
         */
        @SerializedName("addresses")
        private Address[] addresses;

        /**
         * Company
         */
        @SerializedName("org")
        private String org;

        /**
         * Birthday information
         */
        @SerializedName("birthday")
        private String birthday;

        /**
         * Title
         */
        @SerializedName("title")
        private String title;

        /**
         * Web address
         */
        @SerializedName("urls")
        private Url[] urls;

        /**
         * Getter for contact name information
         *
         * @return person
         */
        public PersonName getPerson() {
            return person;
        }

        /**
         * Setter for contact name information
         *
         * @param person contact name information
         */
        public void setPerson(PersonName person) {
            this.person = person;
        }

        /**
         * Getter for Phone Object Information
         *
         * @return phones
         */
        public Phone[] getPhones() {
            // This is the same copy as copyArray: a new array on each call with the same Phone
            // instances, and null when unset.
            return phones == null ? null : Arrays.copyOf(phones, phones.length);
        }

        /**
         * Setter for Phone Object Information
         *
         * @param phones Phone Object Information
         */
        public void setPhones(Phone[] phones) {
            // Stores a copy of the array; null clears the list.
            this.phones = copyArray(phones);
        }

        /**
         * The getter of the mailbox address array
         *
         * @return emails
         */
        public EmailAddress[] getEmails() {
            // Returns a new array on each call with the same EmailAddress instances, and null when
            // unset.
            return emails == null ? null : Arrays.copyOf(emails, emails.length);
        }

        /**
         * The setter of the mailbox address array
         *
         * @param emails mailbox addresses
         */
        public void setEmails(EmailAddress[] emails) {
            // Stores a copy of the array; null clears the list.
            this.emails = copyArray(emails);
        }

        /**
         * Getter for instant messaging account information
         *
         * @return instantMessenger
         */
        public String getInstantMessenger() {
            return instantMessenger;
        }

        /**
         * Setter for instant messaging account information
         *
         * @param instantMessenger instant messaging account information
         */
        public void setInstantMessenger(String instantMessenger) {
            this.instantMessenger = instantMessenger;
        }

        /**
         * The getter of the comment
         *
         * @return note
         */
        public String getNote() {
            return note;
        }

        /**
         * The setter of the remark
         *
         * @param note The setter of the remark
         */
        public void setNote(String note) {
            this.note = note;
        }

        /**
         * Getter Address Collection
         *
         * @return addresses
         */
        public Address[] getAddresses() {
            // Returns a new array on each call with the same Address instances, and null when
            // unset.
            return addresses == null ? null : Arrays.copyOf(addresses, addresses.length);
        }

        /**
         * Setter Address Collection
         *
         * @param addresses address collection
         */
        public void setAddresses(Address[] addresses) {
            // Stores a copy of the array; null clears the list.
            this.addresses = copyArray(addresses);
        }

        /**
         * Getter company
         *
         * @return org
         */
        public String getOrg() {
            return org;
        }

        /**
         * Setter company
         *
         * @param org company
         */
        public void setOrg(String org) {
            this.org = org;
        }

        /**
         * Getter birthday information
         *
         * @return birthday
         */
        public String getBirthday() {
            return birthday;
        }

        /**
         * Setter birthday information
         *
         * @param birthday birthday
         */
        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        /**
         * Getter title
         *
         * @return title
         */
        public String getTitle() {
            return title;
        }

        /**
         * Set up title
         *
         * @param title title
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Setter of web site network address information
         *
         * @param urls web site links
         */
        public void setUrls(Url[] urls) {
            // Stores a copy of the array; null clears the list.
            this.urls = copyArray(urls);
        }

        /**
         * Getter of web site network address information
         *
         * @return urls
         */
        public Url[] getUrls() {
            // Returns a new array on each call with the same Url instances, and null when unset.
            return urls == null ? null : Arrays.copyOf(urls, urls.length);
        }

        /**
         * Override the toString method to print the contact information
         *
         * @return Contact information
         */
        @Override
        public String toString() {
            return "ContactInfo{" + "person=" + person + ", phones=" + Arrays.toString(phones)
                    + ", emails=" + Arrays.toString(emails) + ", instantMessenger='"
                    + instantMessenger + '\'' + ", note='" + note + '\'' + ", addresses="
                    + Arrays.toString(addresses) + ", org='" + org + '\'' + ", birthday='"
                    + birthday + '\'' + ", title='" + title + '\'' + ", urls="
                    + Arrays.toString(urls) + '}';
        }

        /**
         * Copy the contact information
         *
         * @return contactInfo
         */
        @Override
        protected ContactInfo clone() {
            // This clone is protected, unlike the public clone methods of the other nested
            // classes. Callers outside this package that do not subclass ContactInfo reach a copy
            // only through Barcode.getContactInfo, which can call it because it is in the
            // enclosing class.
            try {
                return (ContactInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                CVLog.e(TAG, "ContactInfo CloneNotSupportedException" + e.getMessage());
                return null;
            }
        }
    }
}

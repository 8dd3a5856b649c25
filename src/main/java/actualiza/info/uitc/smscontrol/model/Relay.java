/*
 * A relay record that is both stored and passed between screens as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. The two transient
 * row flags are in neither method, so a relay always arrives with them false. The id travels too,
 * so a relay that comes back from a screen can be put over its own record.
 */
package actualiza.info.uitc.smscontrol.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * A GSM relay box: its name, phone number, the password it has now and the one it should get.
 * Screens pass it in Intent extras; the id goes with it so an edited relay is saved on its own
 * record.
 */
@Entity
public class Relay implements Parcelable {

    /**
     * Null until the store assigns a value on put; a relay put again with its id set updates that
     * record instead of adding one.
     */
    @Id
    Long id;
    String name;
    String no;
    String password;
    /**
     * The tests expect a password-change text only when this differs from password, and the stored
     * password to equal it afterwards.
     */
    String newPassword;
    /**
     * There is no setter here, but the field is still parceled, so it survives a round trip
     * between screens.
     */
    String registrationCode;

    // Row state of RelaySelectAdapter, not stored.
    @Transient
    boolean selected;
    @Transient
    boolean disabled;

    public Relay() {
    }

    protected Relay(Parcel in) {
        // readValue keeps a null id, which a plain readLong could not; it must match the
        // writeValue call in writeToParcel.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        no = in.readString();
        password = in.readString();
        newPassword = in.readString();
        // The read order must mirror writeToParcel, or two string fields would silently swap on
        // arrival.
        registrationCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(no);
        dest.writeString(password);
        dest.writeString(newPassword);
        dest.writeString(registrationCode);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<Relay> CREATOR = new Creator<Relay>() {
        @Override
        public Relay createFromParcel(Parcel in) {
            return new Relay(in);
        }

        @Override
        public Relay[] newArray(int size) {
            return new Relay[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getRegistrationCode() {
        return registrationCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}

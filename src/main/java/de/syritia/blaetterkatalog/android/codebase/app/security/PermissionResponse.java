/*
 * Gson model of the whole permissions reply, holding the PermissionGroup entries found under
 * "groups". It is Parcelable by writing that single list.
 */
package de.syritia.blaetterkatalog.android.codebase.app.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Encapsulates a webservice response. Holds a list of {@link PermissionGroup}s.
 */
public class PermissionResponse implements Parcelable
{

    @Expose
    @SerializedName("groups")
    private List<PermissionGroup> groups = null;

    public static final Parcelable.Creator<PermissionResponse> CREATOR = new Parcelable.Creator<PermissionResponse>() {

        @Override
        public PermissionResponse createFromParcel(Parcel in)
        {
            PermissionResponse instance = new PermissionResponse();
            // PermissionGroup's class loader lets the Parcel find PermissionGroup.CREATOR for each
            // element that writeList stored.
            instance.groups = in.readArrayList((PermissionGroup.class.getClassLoader()));
            return instance;
        }

        @Override
        public PermissionResponse[] newArray(int size)
        {
            return (new PermissionResponse[size]);
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeList(groups);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return
     *     The groups
     */
    public List<PermissionGroup> getGroups() {
        return groups;
    }

}

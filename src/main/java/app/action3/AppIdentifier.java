package app.action3;

import android.content.Context;

/**
 * A representation of an app identification. An application has unique values for a package name,
 * which defines a unique namespace of an app, and a full name, which is the namespace and
 * an optional class name of an application.<br />
 * The full name is build of the package name and a class name. The class name can be a full or
 * partial class path (without namespace).
 */
public class AppIdentifier {

	private final String packageName;
    private final String className;
	private final String fullName;

	/**
	 * Accepts "pkg", "/pkg", "pkg/Cls" or "pkg/.Cls"; a class name starting with '.' is prefixed
	 * with the package, so "a.b/.Main" gives "a.b/a.b.Main".
	 */
	public AppIdentifier(String fullName) {
		String[] path = splitPath(fullName);
		if (path.length == 1) {
			this.fullName = path[0];
			this.packageName = path[0];
            className = null;
		} else {
			this.fullName = joinPath(path[0], path[1]);
			this.packageName = path[0];
            this.className = path[1];
		}
	}

	public AppIdentifier(String packageName, String className) {
		// A class name that starts with the package name keeps only the remainder, so ("a.b",
		// "a.b.Main") becomes "a.b/.Main" and then "a.b/a.b.Main".
		this(joinPath(packageName, className));
	}

	public AppIdentifier(Context context, Class<?> clazz) {
		this(joinPath(context.getPackageName(), clazz.getName()));
	}

	private static String joinPath(String packageName, String className) {
		// A null or empty class name gives the package name alone.
		if (className == null || className.length() == 0) {
			return packageName;
		} else if (className.startsWith(packageName)) {
			return packageName + '/' + className.substring(packageName.length());
		}
		return packageName + '/' + className;
	}

	private static String[] splitPath(String name) {
		if (!name.contains("/")) {
			return new String[] { name };
		} else if (name.startsWith("/")) {
			return new String[] { name.substring(1) };
		}
		// The limit of 2 keeps any further '/' inside the class name.
		String[] path = name.split("/", 2);
		String packageName = path[0];
		String className = path[1];

		if (className == null || className.length() == 0) {
            return new String[] {packageName};
		} else if (className.startsWith(".")) {
			return new String[] { packageName, packageName + className };
		}
        return new String[] {packageName, className};
	}

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public boolean hasClassName() {
        return className != null && className.length() > 0;
    }

    /**
     * Returns the full qualified name of this application identifier.
     *
     * @return the full name
     */
    public String getFullName() {
        return fullName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppIdentifier that = (AppIdentifier) o;


        String thisName;
        // A leading '#' is ignored when comparing, so "#a.b" equals "a.b".
        if (fullName.startsWith("#")) {
            thisName = fullName.substring(1);
        } else {
            thisName = fullName;
        }

        String thatName;
        if (that.fullName.startsWith("#")) {
            thatName = that.fullName.substring(1);
        } else {
            thatName = that.fullName;
        }

        return thisName.equals(thatName);
    }

    @Override
    public int hashCode() {
        // A leading '#' is ignored, as in equals, so "#a.b" and "a.b" have the same hash code.
        String name = fullName.startsWith("#") ? fullName.substring(1) : fullName;
        return name.hashCode();
    }

    @Override
    public String toString() {
        return fullName;
    }
}

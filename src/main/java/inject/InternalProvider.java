package inject;

public interface InternalProvider extends javax.inject.Provider {
}

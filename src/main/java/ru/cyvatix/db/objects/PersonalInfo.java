/*
 * OrmLite row of a saved passenger: name, document type and number, with an id that the database
 * generates on insert. OrmLite uses the no-argument constructor and fills the fields when it reads
 * a row. The other constructor builds a new passenger for saving, and getDocumentStringId maps a
 * type to its string resource.
 */
package ru.cyvatix.db.objects;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.cyvatix.core.strings.R;

/**
 * A passenger that the user saved for filling in booking forms.
 */
@DatabaseTable(tableName = "personal_info")
public class PersonalInfo {

    public enum DocumentType {
        PASSPORT,
        TRAVEL_PASSPORT,
        BIRTH_CERTIFICATE,
        NONE,
    }

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    /**
     * A row built by OrmLite starts with NONE until its stored value is read in; the four-argument
     * constructor replaces it with whatever it is given, null included.
     */
    @DatabaseField
    private DocumentType documentType = DocumentType.NONE;

    @DatabaseField
    private String documentNumber;

    public PersonalInfo() {
    }

    public PersonalInfo(String firstName, String lastName, DocumentType documentType, String documentNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.documentType = documentType;
        this.documentNumber = documentNumber;
    }

    /**
     * The label of a document type, or 0 for a type that has none.
     */
    public static int getDocumentStringId(DocumentType documentType) {
        // Switching on a null type throws a NullPointerException; NONE falls to the default and
        // gives 0, which is no valid resource id.
        switch (documentType) {
            case PASSPORT:
                return R.string.document_passport;
            case TRAVEL_PASSPORT:
                return R.string.document_travel_passport;
            case BIRTH_CERTIFICATE:
                return R.string.document_birth_certificate;
            default:
                return 0;
        }
    }

    public long getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public DocumentType getDocumentType() {
        return documentType;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }
}

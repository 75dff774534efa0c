/*
 * Carries one use-case step's values as a mutable bean: the use case's name, id, start and end
 * dates, plus the step's own start date, end date and status. SimpleJSON.main fills one per query
 * row from a QueryResult and attaches it to the matching node, so Gson writes these fields by name
 * inside the digraph JSON.
 */
package main.Poseidon_9160.SimpleJSON;

public class Property {
    private String useCaseStartDate;
    private String useCaseEndDate;
    private String useCaseName;
    /**
     * Primitive int, so an unset id reads as 0; main fills it by unboxing QueryResult's Integer
     * bdiAttrib440, which getResultListQuery always sets.
     */
    private int useCaseId;
    private String stepStartDate;
    private String stepEndDate;
    /**
     * The String fields here may hold the literal text "null" when SimpleJSON's source column was
     * empty, because the values pass through String.valueOf before reaching these setters.
     */
    private String stepStatus;

    public String getUseCaseName() {
        return useCaseName;
    }

    public void setUseCaseName(String useCaseName) {
        this.useCaseName = useCaseName;
    }

    public int getUseCaseId() {
        return useCaseId;
    }

    public void setUseCaseId(int useCaseId) {
        this.useCaseId = useCaseId;
    }

    public String getStepStartDate() {
        return stepStartDate;
    }

    public void setStepStartDate(String stepStartDate) {
        this.stepStartDate = stepStartDate;
    }

    public String getStepEndDate() {
        return stepEndDate;
    }

    public void setStepEndDate(String stepEndDate) {
        this.stepEndDate = stepEndDate;
    }

    public String getStepStatus() {
        return stepStatus;
    }

    public void setStepStatus(String stepStatus) {
        this.stepStatus = stepStatus;
    }

    public String getUseCaseStartDate() {
        return useCaseStartDate;
    }

    public void setUseCaseStartDate(String useCaseStartDate) {
        this.useCaseStartDate = useCaseStartDate;
    }

    public String getUseCaseEndDate() {
        return useCaseEndDate;
    }

    public void setUseCaseEndDate(String useCaseEndDate) {
        this.useCaseEndDate = useCaseEndDate;
    }

    @Override
    public String toString() {
        return "Property{" +
                "useCaseStartDate='" + useCaseStartDate + '\'' +
                ", useCaseEndDate='" + useCaseEndDate + '\'' +
                ", useCaseName='" + useCaseName + '\'' +
                ", useCaseId='" + useCaseId + '\'' +
                ", stepStartDate='" + stepStartDate + '\'' +
                ", stepEndDate='" + stepEndDate + '\'' +
                ", stepStatus='" + stepStatus + '\'' +
                '}';
    }


}

package togen;

/**
 * This class represent the javadoc block written above each generated class.
 * Values that are not set are left out of the block.
 */
public class JavaDocDescriptor {
  private String author;
  private String company;
  private String description;
  private String title;
  private String version;

  /**Default main constructor*/
  public JavaDocDescriptor() {}

  /**Set method for author*/
  public void setAuthor(String author){
    this.author = author;
  }

  /**Set method for company*/
  public void setCompany(String company){
    this.company = company;
  }

  /**Set method for description*/
  public void setDescription(String description){
    this.description = description;
  }

  /**Set method for title*/
  public void setTitle(String title){
    this.title = title;
  }

  /**Set method for version*/
  public void setVersion(String version){
    this.version = version;
  }

  /**Method that generate the class javadoc block*/
  public String toString(){
    StringBuffer res = new StringBuffer("/**");
    if (title != null) res.append("\n * <p>Title: "+title+"</p>");
    if (description != null) res.append("\n * <p>Description: "+description+"</p>");
    if (company != null) res.append("\n * <p>Company: "+company+"</p>");
    if (author != null) res.append("\n * @author "+author);
    if (version != null) res.append("\n * @version "+version);
    res.append("\n */");
    return res.toString();
  }
}

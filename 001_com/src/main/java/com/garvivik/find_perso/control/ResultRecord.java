package com.garvivik.find_perso.control;

import java.io.File;
import java.util.Date;

/**
 * Un fichier trouvé par la recherche : les cinq colonnes du tableau des résultats, et de quoi
 * relire son texte extrait
 */
public class ResultRecord implements LexiconEntry {

	File file;
	String author;
	/** Identifiant du dossier (folder_tbl) du fichier */
	public int folderId;

	public ResultRecord(File file, String author, int folderId) {
		this.file = file;
		this.author = author;
		this.folderId = folderId;
	}

	public String getFile() {
		return file.getPath();
	}

	/** Taille en Ko */
	public Long getSize() {
		return new Long((file.length() + 1023) / 1024);
	}

	public Date getDate() {
		return new Date(file.lastModified());
	}

	public String getAuthor() {
		return author;
	}

	/** Extension du fichier */
	public String getType() {
		String name = file.getName();
		return name.lastIndexOf('.') != -1 ? name.substring(name.lastIndexOf('.') + 1) : "";
	}

	public Comparable getFirstColumnValue() { return getFile(); }
	public Comparable getSecondColumnValue() { return getSize(); }
	public Comparable getThirdColumnValue() { return getDate(); }
	public Comparable getFourthColumnValue() { return getAuthor(); }
	public Comparable getFifthColumnValue() { return getType(); }
}

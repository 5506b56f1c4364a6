package com.garvivik.find_perso.control;

import com.garvivik.find_srv.AppLog;
import com.garvivik.find_srv.fs.ArchiveManager;
import com.garvivik.find_srv.fs.ArchiveTable;
import com.garvivik.find_srv.fs.DocumentStore;
import com.garvivik.find_srv.index.IndexEntry;
import com.garvivik.find_srv.index.IndexManager;
import com.garvivik.find_srv.index.SearchHit;
import com.garvivik.find_srv.task.Task;
import com.garvivik.find_srv.task.TaskManager;
import com.garvivik.find_srv.util.FindDataSource;
import com.garvivik.find_srv.util.FindProperties;
import com.garvivik.find_perso.gui.wizard.WizardItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Le contrôleur du client : il démarre le moteur find_srv (base, index, tâches) et fait de chaque
 * demande des fenêtres (ajout, modification, mise à jour, suppression, reconstruction d'un index)
 * une tâche du TaskManager. Les informations d'enregistrement de l'utilisateur sont gardées dans
 * le fichier user.cfg du dossier de travail.
 */
public class FileUtil {

	/** Type de licence : 1 essai, 2 enregistrée */
	public static int licenseType = 0;

	/** Groupes d'index de la session */
	public static Vector indexGroups = new Vector();

	/** process_id des tâches : process_update, process_rebuild */
	static final int UPDATE = 1, REBUILD = 5;

	static TaskManager taskManager;

	/** Les tâches lancées par ce contrôleur, pour la progression */
	static Vector startedTasks = new Vector();

	static final String USER_FILE = "user.cfg";
	static final String[] USER_KEYS = {"nom", "prenom", "email", "cle", "entreprise", "tel", "fax", "msg"};
	static final String BLANK = "blank";
	static final String SCRAP = "SCRAP";

	/** Caractères qui séparent une particule du reste d'un nom de fichier */
	static final String SEPARATORS = "_-. ";

	/**
	 * Démarre le moteur : base de données (find.properties du dossier de travail), index, archives
	 * et fil des tâches.
	 */
	public void load() throws Exception {
		AppLog.init();
		FindDataSource.init(FindProperties.load());
		if (!FindDataSource.checkDatabase())
			throw new Exception("FIND: DB FAIL");
		IndexManager.getInstance();
		DocumentStore.getInstance();
		ArchiveTable.getInstance();
		ArchiveManager.getInstance();
		taskManager = new TaskManager();
		taskManager.setDaemon(true);
		taskManager.start();
	}

	/** Les informations de chaque index, pour la fenêtre de configuration */
	public Vector getIndexInfos() {
		Vector infos = new Vector();
		Enumeration e = IndexManager.listIndexes().elements();
		while (e.hasMoreElements())
			infos.add(new IndexInfo((IndexEntry) e.nextElement()));
		return infos;
	}

	/** Crée l'index du dossier choisi dans l'assistant et lance sa mise à jour ; rend le numéro de la tâche */
	public int addIndex(IndexInfo info) {
		try {
			IndexEntry index = IndexManager.createIndex(info.name, 2, 1, false, false, 0, new java.util.Date(), 0, false,
					false, null, false, 0, null, null, particles(info.children), false, null, false, null, false, false, 0);
			// the particles go to particle_tbl with the index's other settings
			IndexManager.saveIndex(index);
			IndexManager.addResource(index.getIndexNo(), info.folder, new File(info.folder).getName(), 0, 0, 0, false);
			info.index = index;
			return startTask(UPDATE, index);
		} catch (Exception e) {
			AppLog.logError(e);
			return -1;
		}
	}

	/** Renomme l'index, change son dossier et ses particules, puis le met à jour */
	public int modifyIndex(IndexInfo info) {
		IndexEntry index = info.index;
		IndexManager.updateIndex(index.getIndexNo(), info.name, index.getMaxSearchers(), index.getSize(), index.isInMemory(),
				index.getDifferentialIndexId(), index.getLastUpdated(), index.getSizeKb(), index.isAutoGrow(), index.isSql(),
				index.getGrowPath(), index.isUseFullPath(), index.getProjectLevel(), index.getSrcFolderName(), index.getDstFolderName(),
				particles(info.children), index.isAutoDelete(), index.getSpecialMatchClass(), index.isToBeMatched(), index.getMinimumDate(),
				index.isReference(), index.isFlowIndex(), index.getFlowId());
		Vector resources = IndexManager.getIndexResources(index.getIndexNo());
		if (resources.isEmpty())
			IndexManager.addResource(index.getIndexNo(), info.folder, new File(info.folder).getName(), 0, 0, 0, false);
		else if (!((SearchHit) resources.firstElement()).getTitle().equals(info.folder)) {
			SearchHit resource = (SearchHit) resources.firstElement();
			resource.setTitle(info.folder);
			resource.setPath(new File(info.folder).getName());
			IndexManager.saveResource(resource);
		}
		return startTask(UPDATE, index);
	}

	/** Met l'index à jour d'après son dossier */
	public int updateIndex(IndexInfo info) {
		return startTask(UPDATE, info.index);
	}

	/** Supprime l'index, ses ressources et son dossier d'index */
	public void removeIndex(IndexInfo info) {
		int indexNo = info.index.getIndexNo();
		Vector resources = new Vector(IndexManager.getIndexResources(indexNo));
		for (int i = 0; i < resources.size(); i++)
			IndexManager.removeResource(((SearchHit) resources.get(i)).getDocNumber(), indexNo);
		IndexManager.removeIndex(info.index);
	}

	/** Reconstruit tous les index à partir des textes archivés */
	public int rebuildIndexes() {
		return startTask(REBUILD, null);
	}

	/** Met une tâche (process_id) dans task_tbl pour l'index donné, ou pour tous, et réveille le TaskManager */
	static int startTask(int processId, IndexEntry index) {
		Vector indexes = null;
		if (index != null) {
			indexes = new Vector();
			indexes.add(index);
		}
		Task task = taskManager.insertTask(processId, Task.PROCESS_NAMES[processId], Task.ONCE, null, null, null,
				null, null, 0, 0, index == null, indexes, true, null, 0);
		startedTasks.add(new Integer(task.taskId));
		taskManager.wakeForTask(task.taskId);
		return task.taskId;
	}

	/** La tâche est en cours, ou attend encore son tour */
	public static boolean isRunning(int taskNo) {
		Task running = taskManager.getRunningTask();
		if (running != null && running.taskId == taskNo && running.isRunning())
			return true;
		Task task = taskManager.findTask(taskNo);
		return task != null && task.lastRun == null;
	}

	/** Arrête la tâche en cours */
	public static void interruptTask() {
		Task running = taskManager.getRunningTask();
		if (running != null)
			taskManager.stopTask(running.taskId);
	}

	/** Les tâches de ce contrôleur qui sont terminées */
	/** Lance la mise à jour d'un index (la tâche de la fenêtre de recherche) */
	public int startIndexing(IndexInfo info) {
		return updateIndex(info);
	}

	/** Le texte de l'avancement : tâches finies / lancées */
	public String getProgressLabel() {
		return getProgressValue() + " / " + getProgressMaximum();
	}

	public int getProgressValue() {
		int done = 0;
		for (int i = 0; i < startedTasks.size(); i++)
			if (!isRunning(((Integer) startedTasks.get(i)).intValue()))
				done++;
		return done;
	}

	/** Les tâches lancées par ce contrôleur */
	public int getProgressMaximum() {
		return startedTasks.size();
	}

	/**
	 * Cherche les particules des noms de fichiers du dossier et de ses sous-dossiers : le début ou la
	 * fin d'un nom (jusqu'au premier séparateur, ou depuis le dernier) qui le distingue d'un autre nom
	 * de même racine, comme _fr et _en dans rapport_fr.doc et rapport_en.doc. Chacune est rendue
	 * avec le nombre de fichiers qui la portent.
	 */
	public static Vector scanDirectory(File folder) {
		Hashtable particlesByStem = new Hashtable();
		collectParticles(folder, particlesByStem);
		Hashtable counts = new Hashtable();
		Enumeration e = particlesByStem.elements();
		while (e.hasMoreElements()) {
			Vector found = (Vector) e.nextElement();
			if (new java.util.HashSet(found).size() > 1)
				for (int i = 0; i < found.size(); i++) {
					Integer count = (Integer) counts.get(found.get(i));
					counts.put(found.get(i), new Integer(count == null ? 1 : count.intValue() + 1));
				}
		}
		Vector items = new Vector();
		Enumeration keys = counts.keys();
		while (keys.hasMoreElements()) {
			String particle = (String) keys.nextElement();
			items.add(new WizardItem(particle, ((Integer) counts.get(particle)).intValue(), true));
		}
		java.util.Collections.sort(items, new java.util.Comparator() {
			public int compare(Object a, Object b) {
				int diff = ((WizardItem) b).count - ((WizardItem) a).count;
				return diff != 0 ? diff : ((WizardItem) a).text.compareTo(((WizardItem) b).text);
			}
		});
		return items;
	}

	private static void collectParticles(File folder, Hashtable particlesByStem) {
		File[] files = folder.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				collectParticles(files[i], particlesByStem);
				continue;
			}
			String name = files[i].getName();
			if (name.lastIndexOf('.') > 0)
				name = name.substring(0, name.lastIndexOf('.'));
			int first = -1, last = -1;
			for (int c = 0; c < name.length(); c++)
				if (SEPARATORS.indexOf(name.charAt(c)) != -1) {
					if (first == -1)
						first = c;
					last = c;
				}
			// a particle is shorter than the rest of the name
			if (last > 0 && name.length() - last <= last)
				addParticle(particlesByStem, "end:" + name.substring(0, last).toLowerCase(), name.substring(last));
			if (first > 0 && first + 1 <= name.length() - first - 1)
				addParticle(particlesByStem, "start:" + name.substring(first + 1).toLowerCase(), name.substring(0, first + 1));
		}
	}

	private static void addParticle(Hashtable particlesByStem, String stem, String particle) {
		Vector found = (Vector) particlesByStem.get(stem);
		if (found == null)
			particlesByStem.put(stem, found = new Vector());
		found.add(particle);
	}

	/** Les particules cochées, telles que l'index les garde ; une particule vide n'est pas gardée */
	static Vector particles(Vector items) {
		Vector particles = new Vector();
		for (int i = 0; items != null && i < items.size(); i++)
			if (!((WizardItem) items.get(i)).text.isBlank())
				particles.add(new com.garvivik.find_srv.index.WordLength(((WizardItem) items.get(i)).text, 0));
		return particles;
	}

	/** Le dossier est déjà celui d'un index */
	public static boolean alreadyExists(String path) {
		Enumeration e = IndexManager.listAllResources().elements();
		while (e.hasMoreElements())
			if (new File(((SearchHit) e.nextElement()).getTitle()).equals(new File(path)))
				return true;
		return false;
	}

	/** Tous les index */
	public static Vector getAllIndex() {
		return IndexManager.listIndexes();
	}

	/** Les dossiers (ressources) de l'index */
	public static Vector getIndexFiles(int indexNo) {
		return IndexManager.getIndexResources(indexNo);
	}

	/** Les groupes d'index tirés des préférences : ce client n'en enregistre pas */
	public static Vector convertPrefsToGroups() {
		return new Vector();
	}

	/** Les informations d'enregistrement pour le formulaire */
	public String[] getRegistrationData() {
		return loadUserInfo();
	}

	/**
	 * Les informations d'enregistrement : nom, prénom, e-mail, clé, entreprise, téléphone, fax et
	 * message, vides quand rien n'est enregistré.
	 */
	public static String[] loadUserInfo() {
		java.util.Properties user = readUserFile();
		String[] info = new String[USER_KEYS.length];
		for (int i = 0; i < USER_KEYS.length; i++)
			info[i] = user == null ? "" : user.getProperty(USER_KEYS[i], "");
		return info;
	}

	/** Enregistre les informations de l'utilisateur */
	public static boolean saveUserInfo(String name, String firstName, String email, String key, String company,
			String phone, String fax, String message) {
		String[] values = {name, firstName, email, key, company, phone, fax, message};
		java.util.Properties user = new java.util.Properties();
		for (int i = 0; i < USER_KEYS.length; i++)
			user.setProperty(USER_KEYS[i], values[i] == null ? "" : values[i]);
		try (FileOutputStream out = new FileOutputStream(USER_FILE)) {
			user.store(out, "find_perso");
			return true;
		} catch (Exception e) {
			AppLog.logError(e);
			return false;
		}
	}

	/** La clé enregistrée : null sans enregistrement, "blank" sans clé, "SCRAP" pour une clé rejetée */
	public static String loadKey() {
		java.util.Properties user = readUserFile();
		if (user == null)
			return null;
		String key = user.getProperty("cle", "");
		return key.length() == 0 ? BLANK : key;
	}

	/** Rejette la clé enregistrée */
	public static boolean scrapKey(String key) {
		String[] info = loadUserInfo();
		return key.equals(info[3]) && saveUserInfo(info[0], info[1], info[2], SCRAP, info[4], info[5], info[6], info[7]);
	}

	private static java.util.Properties readUserFile() {
		if (!new File(USER_FILE).exists())
			return null;
		java.util.Properties user = new java.util.Properties();
		try (FileInputStream in = new FileInputStream(USER_FILE)) {
			user.load(in);
		} catch (Exception e) {
			AppLog.logError(e);
		}
		return user;
	}
}

(ns valterio.core
  (:gen-class))

(defn -main
  "Prints the command-line arguments on one line, separated by single spaces."
  [& args]
  (apply println args))
